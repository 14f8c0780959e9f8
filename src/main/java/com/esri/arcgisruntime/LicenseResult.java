package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import com.esri.arcgisruntime.internal.jni.el;
import com.esri.arcgisruntime.internal.q.j;
import com.esri.arcgisruntime.internal.q.m;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Result of a setLicense call; extension statuses are converted on first request and cached.
 */
public final class LicenseResult {
   private Map<String, LicenseStatus> mExtensionStatus;
   private final CoreLicenseResult mCoreLicenseResult;

   protected LicenseResult(CoreLicenseResult coreLicenseResult) {
      this.mCoreLicenseResult = coreLicenseResult;
   }

   public LicenseStatus getLicenseStatus() {
      return j.a(this.mCoreLicenseResult.c());
   }

   public Map<String, LicenseStatus> getExtensionsStatus() {
      if (this.mExtensionStatus == null) {
         // Wrapped as unmodifiable so callers cannot change the cached map shared by later calls.
         this.mExtensionStatus = Collections.unmodifiableMap(this.buildExtensionStatus());
      }

      return this.mExtensionStatus;
   }

   public static LicenseResult createFromInternal(CoreLicenseResult internalObject) {
      return internalObject != null ? new LicenseResult(internalObject) : null;
   }

   private Map<String, LicenseStatus> buildExtensionStatus() {
      // Each integer code from the core map is turned into a LicenseStatus, keyed by the same
      // extension name.
      m extensions = new m<>(this.mCoreLicenseResult.b());
      Map extensionMap = new HashMap<>();
      for (Map.Entry entry : (Set<Map.Entry>) extensions.entrySet()) {
         el statusCode = el.a((Integer) entry.getValue());
         extensionMap.put(entry.getKey(), j.a(statusCode));
      }

      return extensionMap;
   }
}
