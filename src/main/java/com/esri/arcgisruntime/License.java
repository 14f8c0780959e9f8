package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreLicense;
import com.esri.arcgisruntime.internal.q.ai;
import com.esri.arcgisruntime.internal.q.e;
import com.esri.arcgisruntime.internal.q.j;

import java.util.Calendar;
import java.util.List;

/**
 * Read-only view of a CoreLicense; only the extension list is cached after its first read.
 */
public final class License {
   private final CoreLicense mCoreLicense;
   private List<ExtensionLicense> mExtensions;

   private License(CoreLicense coreLicense) {
      this.mCoreLicense = coreLicense;
   }

   public LicenseLevel getLicenseLevel() {
      return j.a(this.mCoreLicense.e());
   }

   public Calendar getExpiry() {
      return e.a(this.mCoreLicense.b().b());
   }

   public boolean isPermanent() {
      return this.mCoreLicense.d();
   }

   public LicenseStatus getLicenseStatus() {
      return j.a(this.mCoreLicense.f());
   }

   public LicenseType getLicenseType() {
      return j.a(this.mCoreLicense.g());
   }

   public List<ExtensionLicense> getExtensions() {
      // Built on first call and then reused, so later changes in the core license are not picked
      // up by this instance.
      if (this.mExtensions == null) {
         this.mExtensions = ai.a(this.mCoreLicense.c());
      }

      return this.mExtensions;
   }

   public static License createFromInternal(CoreLicense internalObject) {
      // Returns null for null input; getLicense relies on this when the core returns no license.
      return internalObject != null ? new License(internalObject) : null;
   }
}
