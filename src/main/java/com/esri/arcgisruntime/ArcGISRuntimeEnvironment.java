package com.esri.arcgisruntime;

import android.os.Build;

import com.esri.arcgisruntime.internal.f.a.b;
import com.esri.arcgisruntime.internal.f.a.d;
import com.esri.arcgisruntime.internal.jni.CoreArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import com.esri.arcgisruntime.internal.jni.hq;
import com.esri.arcgisruntime.internal.q.ab;
import com.esri.arcgisruntime.internal.q.f;
import com.esri.arcgisruntime.internal.q.i;
import com.esri.arcgisruntime.internal.q.p;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class ArcGISRuntimeEnvironment {
   private static final String API_VERSION = "100.10.0";
   private static final String BETA_LABEL = null;
   private static final String LIBRUNTIMECORE_SO = "runtimecore";
   private static final String LIBRUNTIMECORE_JAVA_SO = "runtimecore_java";
   private static final String LIBCPP_SHARED_SO = "c++_shared";
   private static final String MAJOR_VERSION = "100";
   private static final String MINOR_VERSION = "10";
   private static final String PATCH_VERSION = "0";
   private static final String USER_AGENT_COMMON_PREFIX_FORMAT = "ArcGISRuntime-Android/%s (Android %s; %s; %s";
   private static final String USER_AGENT_COMMON_PREFIX;
   private static final String USER_AGENT;
   private static final String DEV_USER_AGENT;
   private static boolean sInitialized;
   private static File sResourcesDirectory;
   private static ab sPlatformHelpersProvider;
   private static License sLicense;

   public static String getUserAgent() {
      // Picks the user agent from the current license level, so the answer can change after any
      // setLicense call; getLicense may query native code the first time.
      return ArcGISRuntimeEnvironment.getLicense().getLicenseLevel().equals(LicenseLevel.DEVELOPER) ? DEV_USER_AGENT : USER_AGENT;
   }

   public static LicenseResult setLicense(String licenseString) {
      CoreLicenseResult coreLicenseResult = CoreArcGISRuntimeEnvironment.e(licenseString);
      // Clears the cached License so the next getLicense reads the license just applied instead of
      // the old one.
      sLicense = null;
      LicenseResult result = LicenseResult.createFromInternal(coreLicenseResult);
      d.e();
      return result;
   }

   public static LicenseResult setLicense(LicenseInfo licenseInfo) {
      // Rejects a null licenseInfo before it reaches native code.
      f.a(licenseInfo, "licenseInfo");
      CoreLicenseResult result = CoreArcGISRuntimeEnvironment.a(licenseInfo.getInternal());
      sLicense = null;
      LicenseResult licenseResult = LicenseResult.createFromInternal(result);
      d.e();
      return licenseResult;
   }

   public static LicenseResult setLicense(String licenseString, List<String> extensions) {
      // Only extensions is checked here; licenseString is passed through as given.
      f.a((Object)extensions, "extensions");
      CoreLicenseResult result = CoreArcGISRuntimeEnvironment.a(licenseString, i.a(extensions, String.class));
      sLicense = null;
      LicenseResult licenseResult = LicenseResult.createFromInternal(result);
      d.e();
      return licenseResult;
   }

   public static License getLicense() {
      // Cached lazily; every setLicense overload resets this to null to force a fresh read.
      if (sLicense == null) {
         sLicense = License.createFromInternal(CoreArcGISRuntimeEnvironment.b());
      }

      return sLicense;
   }

   public static void setApiKey(String apiKey) {
      CoreArcGISRuntimeEnvironment.a(apiKey);
   }

   public static String getApiKey() {
      return CoreArcGISRuntimeEnvironment.a();
   }

   /**
    * Synchronized and guarded by sInitialized so that concurrent or repeated calls load the
    * libraries and configure the core exactly once.
    */
   public static synchronized void initialize() {
      if (!sInitialized) {
         // Native libraries must be loaded before any CoreArcGISRuntimeEnvironment call below.
         loadNativeLibraries();
         File tempDirectory;
         try {
            tempDirectory = getTempDirectory();
            p.c(tempDirectory.getAbsolutePath());
            CoreArcGISRuntimeEnvironment.a(hq.PIXELS);
            CoreArcGISRuntimeEnvironment.a(false);
            sPlatformHelpersProvider = new ab();
            CoreArcGISRuntimeEnvironment.a(sPlatformHelpersProvider.a());
         } catch (IOException e) {
            // If no temp directory can be created, the IOException is rethrown unchecked and
            // sInitialized stays false, so a later call retries.
            throw new RuntimeException(e);
         }

         // Set only after every step succeeded.
         sInitialized = true;
      }
   }

   private static final void loadNativeLibraries() {
      // Load order matters: each library depends on the one loaded before it, with c++_shared as
      // the base.
      System.loadLibrary("c++_shared");
      System.loadLibrary("runtimecore");
      System.loadLibrary("runtimecore_java");
   }

   // Finds the temp directory by creating and deleting a placeholder file in it.
   private static File getTempDirectory() throws IOException {
      File tempDirectory = null;
      File tempFile = File.createTempFile("dummy", (String)null);
      // If no temp file is made, this returns null, and initialize then throws
      // NullPointerException when reading its path.
      if (tempFile != null) {
         tempDirectory = tempFile.getParentFile();
         tempFile.delete();
      }

      return tempDirectory;
   }

   // Callback from native code.
   private static void onRequestRequired(long jobId) {
      b.a(jobId);
   }

   private static String getOsVersion() {
      String[] release = Build.VERSION.RELEASE.split("\\.");
      // Keeps only major.minor, e.g. "11.2.1" gives "11.2" and "11" gives "11.0".
      return release.length > 1 ? release[0] + "." + release[1] : release[0] + ".0";
   }

   private static String getDeviceModel() {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      // Prefixes the manufacturer unless the model already starts with it; the joined form has
      // spaces turned into dashes and is upper-cased with a fixed locale, e.g. "acme" and "X 1"
      // give "ACME-X-1".
      return model != null && model.startsWith(manufacturer) ? model : String.format("%s-%s", manufacturer, model).replace(' ', '-').toUpperCase(Locale.ENGLISH);
   }

   private static String getAbi() {
      // SUPPORTED_ABIS exists only from API 21; older devices fall back to CPU_ABI.
      return Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
   }

   /**
    * Gives major.minor only, without the patch, plus "-label" when BETA_LABEL is set.
    */
   private static String getRuntimeVersion() {
      StringBuilder sb = new StringBuilder();
      sb.append("100");
      sb.append(".");
      sb.append("10");
      if (BETA_LABEL != null) {
         sb.append("-");
         sb.append(BETA_LABEL);
      }

      return sb.toString();
   }

   public static String getAPIVersion() {
      return "100.10.0";
   }

   static {
      // Computed once at class load from device properties; the two user agents differ only in the
      // "; devmode" suffix before the closing parenthesis.
      USER_AGENT_COMMON_PREFIX = String.format("ArcGISRuntime-Android/%s (Android %s; %s; %s", getRuntimeVersion(), getOsVersion(), getAbi(), getDeviceModel());
      USER_AGENT = USER_AGENT_COMMON_PREFIX + ")";
      DEV_USER_AGENT = USER_AGENT_COMMON_PREFIX + "; devmode)";
      sInitialized = false;
   }
}
