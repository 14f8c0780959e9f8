package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreExtensionLicense;
import com.esri.arcgisruntime.internal.q.e;
import com.esri.arcgisruntime.internal.q.j;

import java.util.Calendar;

/**
 * Wraps a CoreExtensionLicense; each getter reads the wrapped object on every call, with nothing
 * cached.
 */
public final class ExtensionLicense {
   private final CoreExtensionLicense mCoreExtensionLicense;

   private ExtensionLicense(CoreExtensionLicense coreExtensionLicense) {
      this.mCoreExtensionLicense = coreExtensionLicense;
   }

   public String getExtensionName() {
      return this.mCoreExtensionLicense.e();
   }

   public Calendar getExpiry() {
      return e.a(this.mCoreExtensionLicense.b().b());
   }

   public boolean isPermanent() {
      return this.mCoreExtensionLicense.c();
   }

   public LicenseStatus getLicenseStatus() {
      return j.a(this.mCoreExtensionLicense.d());
   }

   public static ExtensionLicense createFromInternal(CoreExtensionLicense internalObject) {
      // Returns null for null input instead of wrapping it.
      return internalObject != null ? new ExtensionLicense(internalObject) : null;
   }

   public CoreExtensionLicense getInternal() {
      return this.mCoreExtensionLicense;
   }
}
