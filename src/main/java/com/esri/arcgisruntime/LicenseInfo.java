package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreLicenseInfo;
import com.esri.arcgisruntime.internal.q.af;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LicenseInfo implements JsonSerializable {
   private final CoreLicenseInfo mCoreLicenseInfo;
   private String mLicenseInfoJson;
   private Map<String, Object> mUnknownJson;
   private Map<String, Object> mUnsupportedJson;

   public LicenseInfo(String value) {
      this(new CoreLicenseInfo(value));
   }

   private LicenseInfo(CoreLicenseInfo coreLicenseInfo) {
      this.mCoreLicenseInfo = coreLicenseInfo;
   }

   public static LicenseInfo fromJson(String json) {
      f.a(json, "json");
      CoreLicenseInfo coreLicenseInfo = CoreLicenseInfo.a(json);
      // fromJson gives null, not an exception, when the core cannot parse the JSON.
      return coreLicenseInfo == null ? null : new LicenseInfo(coreLicenseInfo);
   }

   public final String toJson() {
      // Serialized lazily and cached; af.a decides whether the cached string must be rebuilt.
      if (af.a(this.mLicenseInfoJson)) {
         this.mLicenseInfoJson = this.mCoreLicenseInfo.b();
      }

      return this.mLicenseInfoJson;
   }

   public Map<String, Object> getUnknownJson() {
      if (this.mUnknownJson == null) {
         // These maps are never filled here; an empty unmodifiable map is always returned, created
         // once per instance.
         this.mUnknownJson = Collections.unmodifiableMap(new HashMap(0));
      }

      return this.mUnknownJson;
   }

   public Map<String, Object> getUnsupportedJson() {
      if (this.mUnsupportedJson == null) {
         this.mUnsupportedJson = Collections.unmodifiableMap(new HashMap(0));
      }

      return this.mUnsupportedJson;
   }

   public CoreLicenseInfo getInternal() {
      return this.mCoreLicenseInfo;
   }

   public static LicenseInfo createFromInternal(CoreLicenseInfo internalObject) {
      return internalObject != null ? new LicenseInfo(internalObject) : null;
   }
}
