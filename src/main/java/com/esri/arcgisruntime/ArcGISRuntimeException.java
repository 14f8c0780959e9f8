package com.esri.arcgisruntime;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.bn;
import com.esri.arcgisruntime.internal.q.j;

public final class ArcGISRuntimeException extends RuntimeException {
   private static final long serialVersionUID = 1L;
   public static final int ERROR_CODE_CHECK_CAUSE;
   private final int mCode;
   private final ErrorDomain mDomain;
   private final String mErrorMessage;
   private final String mAdditionalMessage;
   private final Throwable mCause;

   public static ArcGISRuntimeException createFromInternal(CoreError internalError) {
      // Returns null for a null error, so callers can pass an absent error straight through.
      return internalError != null ? new ArcGISRuntimeException(internalError) : null;
   }

   private ArcGISRuntimeException(long nativeError) {
      this(CoreError.a(nativeError));
   }

   /**
    * Copies every field out of the CoreError first, then calls g() on it, so nothing is read from
    * it afterwards.
    */
   private ArcGISRuntimeException(CoreError internalError) {
      this(internalError.c(), j.a(internalError.d()), internalError.e(), internalError.b(), getCauseFromError(internalError));
      internalError.g();
   }

   private static Throwable getCauseFromError(CoreError internalError) {
      Object thrown = internalError.f();
      // Anything attached that is not a Throwable is dropped and the cause is null.
      return thrown instanceof Throwable ? (Throwable)thrown : null;
   }

   public ArcGISRuntimeException(int code, ErrorDomain domain, String errorMessage, String additionalMessage, Throwable cause) {
      this.mCode = code;
      this.mDomain = domain;
      // For this code in the runtime domain the given message is replaced by a pointer to
      // getCause(); the same code from another domain keeps its message.
      if (code == ERROR_CODE_CHECK_CAUSE && domain == ErrorDomain.ARCGIS_RUNTIME) {
         this.mErrorMessage = "Check getCause() for further error information.";
      } else {
         this.mErrorMessage = errorMessage;
      }

      this.mAdditionalMessage = additionalMessage;
      this.mCause = cause;
   }

   public int getErrorCode() {
      return this.mCode;
   }

   public ErrorDomain getErrorDomain() {
      return this.mDomain;
   }

   public String getMessage() {
      return this.mErrorMessage;
   }

   public String getAdditionalMessage() {
      return this.mAdditionalMessage;
   }

   public Throwable getCause() {
      return this.mCause;
   }

   public String toString() {
      String superString = super.toString();
      String result;
      // The additional message is appended only when it is non-empty.
      if (this.mAdditionalMessage != null && !this.mAdditionalMessage.isEmpty()) {
         result = superString + ": " + this.mAdditionalMessage;
      } else {
         result = superString;
      }

      return result;
   }

   static {
      ERROR_CODE_CHECK_CAUSE = bn.COMMONUSERDEFINEDFAILURE.a();
   }

   public static enum ErrorDomain {
      ARCGIS_RUNTIME,
      ARCGIS_SERVER,
      UNKNOWN;
   }
}
