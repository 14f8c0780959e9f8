package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupFieldFormat;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Defines how values for the Field in a Popup are formatted.
 */
public final class PopupFieldFormat {

    /**
     * The date format options.
     */
    public enum DateFormat{
        /**
         * Each pattern is in SimpleDateFormat syntax. For example, "d MMM yyyy" gives a result
         * like "5 Jan 2020" in the US locale.
         */
        DAY_SHORT_MONTH_YEAR("d MMM yyyy"),
        LONG_DATE("EEEE, MMMM d, yyyy"),
        LONG_MONTH_DAY_YEAR("MMMM d, yyyy"),
        LONG_MONTH_YEAR("MMMM yyyy"),
        SHORT_DATE("MM/dd/yyyy"),
        SHORT_DATE_LE("dd/MM/yyyy"),
        SHORT_DATE_LE_LONG_TIME("dd/MM/yyyy hh:mm:ss a"),
        SHORT_DATE_LE_LONG_TIME_24("dd/MM/yyyy HH:mm:ss"),
        SHORT_DATE_LE_SHORT_TIME("dd/MM/yyyy hh:mm a"),
        SHORT_DATE_LE_SHORT_TIME_24("dd/MM/yyyy HH:mm"),
        SHORT_DATE_LONG_TIME("MM/dd/yyyy hh:mm:ss a"),
        SHORT_DATE_LONG_TIME_24("MM/dd/yyyy HH:mm:ss"),
        SHORT_DATE_SHORT_TIME("MM/dd/yyyy hh:mm a"),
        SHORT_DATE_SHORT_TIME_24("MM/dd/yyyy HH:mm"),
        SHORT_MONTH_YEAR("MMM yyyy"),
        YEAR("yyyy"),
        /**
         * UNKNOWN has no pattern, so getFormatter gives the default SimpleDateFormat.
         */
        UNKNOWN(null)
        ;

        private final String mPattern;

        DateFormat(String pattern)
        {
            mPattern = pattern;
        }

        /**
         * The date formatter to be used to parse and display this field value. If there is no pattern, the system
         * default date and time pattern will be used to format a field value.
         *
         * @return the SDF for the date.
         */
        public java.text.DateFormat getFormatter() {
            // A new formatter is made on every call, because SimpleDateFormat objects are not
            // thread-safe to share.
            return mPattern != null ? createFormatter() : new SimpleDateFormat();
        }

        private java.text.DateFormat createFormatter() {
            // The pattern is used as is for the US locale; other locales use their own date and time styles
            if (Locale.getDefault().equals(Locale.US)) {
                return new SimpleDateFormat(mPattern, Locale.US);
            } else {
                switch (this) {
                    case SHORT_DATE:
                    case SHORT_DATE_LE:
                        // Outside the US locale, month-first and day-first short dates collapse
                        // into the locale's own SHORT date style.
                        return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault());

                    case SHORT_DATE_SHORT_TIME:
                    case SHORT_DATE_LE_SHORT_TIME:
                    case SHORT_DATE_SHORT_TIME_24:
                    case SHORT_DATE_LE_SHORT_TIME_24:
                        // The 12-hour and 24-hour variants map to the same locale style, so the
                        // locale decides the hour format.
                        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, Locale.getDefault());

                    case SHORT_DATE_LONG_TIME:
                    case SHORT_DATE_LE_LONG_TIME:
                        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.LONG, Locale.getDefault());

                    case SHORT_DATE_LONG_TIME_24:
                    case SHORT_DATE_LE_LONG_TIME_24:
                        // The 24-hour long-time variants use MEDIUM rather than LONG, which leaves
                        // out the time zone that LONG usually adds.
                        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM, Locale.getDefault());

                    case LONG_MONTH_DAY_YEAR:
                        return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());

                    case LONG_DATE:
                        return java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());

                    default: // Remaining formats use their pattern with the default locale
                        // This branch covers the month-year, day-short-month-year and year
                        // formats. The pattern is kept, but month names follow the default locale.
                        return new SimpleDateFormat(mPattern, Locale.getDefault());
                }
            }
        }
    }


    //region Fields

    private final CorePopupFieldFormat mCorePopupFieldFormat;

    /**
     * Constructs a formatter wrapping the internal format.
     *
     * @param corePopupFieldFormat an internal formatter
     */
    private PopupFieldFormat(CorePopupFieldFormat corePopupFieldFormat){
        mCorePopupFieldFormat = corePopupFieldFormat;
    }

    /**
     * Constructs a base api formatter.
     */
    public PopupFieldFormat(){
        this(new CorePopupFieldFormat());
    }

    //endregion

    //region Properties

    /**
     * The date format to be used to parse and display a field value.
     *
     * @return the date format.
     */
    public DateFormat getDateFormat() {
        // The enum is converted on every call; nothing is cached.
        return EnumConverter.convert(mCorePopupFieldFormat.getDateFormat());
    }

    /**
     * Sets the date format to be used to parse and display a field value.
     *
     * @param dateFormat the date format.
     */
    public void setDateFormat(DateFormat dateFormat) {
        // Null is rejected because it has no core enum counterpart.
        Preconditions.checkNotNull(dateFormat, "dateFormat");
        mCorePopupFieldFormat.setDateFormat(EnumConverter.convert(dateFormat));
    }

    /**
     * Whether or not to use a thousands separator character to separate values for thousands for numerical fields.
     *
     * @return whether or not to use a thousands separator character to separate values for thousands for numerical
     * fields.
     */
    public boolean isUseThousandsSeparator() {
        return mCorePopupFieldFormat.getUseThousandsSeparator();
    }

    /**
     * Sets whether or not to use a thousands separator character to separate values for thousands for numerical
     * fields.
     *
     * @param useThousandsSeparator whether or not to use a thousands separator.
     */
    public void setUseThousandsSeparator(boolean useThousandsSeparator) {
        mCorePopupFieldFormat.setUseThousandsSeparator(useThousandsSeparator);
    }

    /**
     * The decimal places for numerical fields.
     *
     * @return the decimal places.
     */
    public long getDecimalPlaces() {
        return mCorePopupFieldFormat.getDecimalPlaces();
    }

    /**
     * Sets the decimal places for numerical fields.
     *
     * @param decimalPlaces the number of places.
     */
    public void setDecimalPlaces(long decimalPlaces) {
        // The value is passed straight to the core without any range check here.
        mCorePopupFieldFormat.setDecimalPlaces(decimalPlaces);
    }

    //endregion

    //region Internal
    /**
     * @return the internal layer implementation.
     */
    public CorePopupFieldFormat getInternal() {
        return mCorePopupFieldFormat;
    }

    /**
     * Creates a PopupFieldFormat from internal
     *
     * @param popupFieldFormat to be used to create a new PopupFieldFormat.
     * @return a new PopupFieldFormat instance or null.
     */
    public static PopupFieldFormat createFromInternal(CorePopupFieldFormat popupFieldFormat){
        return popupFieldFormat != null ? new PopupFieldFormat(popupFieldFormat) : null;
    }

    //endregion
}
