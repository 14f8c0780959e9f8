// Stand-in for the engine: the native side of the first-commit CorePopup, as a Robolectric shadow (listed in
// src/test/resources/robolectric.properties). A popup is its geo element (a graphic or a core feature) and its popup
// definition, kept as a PopupState under its handle. Titles and descriptions are the definition's templates with
// each {field} replaced by the element's formatted value (empty text when the definition has none); a field's value
// is formatted by its popup field format (decimal places and thousands separator for numbers, the date format's
// formatter for dates, else the system's default date and time pattern). Arcade expressions are not evaluated: each
// evaluation reports that.
package com.esri.arcgisruntime.internal.shadows;

import com.esri.arcgisruntime.internal.jni.CoreArrayBuilder;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.jni.CorePopup;
import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import com.esri.arcgisruntime.internal.jni.CorePopupExpression;
import com.esri.arcgisruntime.internal.jni.CorePopupExpressionEvaluation;
import com.esri.arcgisruntime.internal.jni.CorePopupField;
import com.esri.arcgisruntime.internal.jni.CorePopupFieldFormat;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.HandleTable;
import com.esri.arcgisruntime.mapping.GeoElement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = CorePopup.class, isInAndroidSdk = false)
public class ShadowCorePopup {

  private static final Pattern FIELD = Pattern.compile("\\{([^{}]+)\\}");

  /**
   * What a popup is: its element and its definition.
   */
  public static final class PopupState {
    final CoreElement mElement;
    final CorePopupDefinition mDefinition;

    PopupState(CoreElement element, CorePopupDefinition definition) {
      mElement = element;
      mDefinition = definition;
    }
  }

  @Implementation
  protected static void __staticInitializer__() {
    // the class would load the native libraries here (ArcGISRuntimeEnvironment.initialize())
  }

  private static PopupState state(long handle) {
    return HandleTable.get(handle, PopupState.class);
  }

  @Implementation
  protected static long nativeCreateWithGeoElement(long value, long definition) {
    CoreElement element = HandleTable.get(value, CoreElement.class);
    CorePopupDefinition popupDefinition = HandleTable.get(definition, CorePopupDefinition.class);
    if (popupDefinition == null) {
      popupDefinition = CorePopupDefinition.createFromGeoElement(element != null ? element.getValue() : null);
    }
    return HandleTable.add(new PopupState(element, popupDefinition));
  }

  @Implementation
  protected static long nativeFromGeoElement(long geoElement) {
    return geoElement != 0 ? nativeCreateWithGeoElement(geoElement, 0) : 0;
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    HandleTable.remove(handle);
  }

  @Implementation
  protected static long nativeGetGeoElement(long handle) {
    CoreElement element = state(handle).mElement;
    if (element == null) {
      return 0;
    }
    HandleTable.replace(element.getHandle(), element);
    return element.getHandle();
  }

  @Implementation
  protected static long nativeGetPopupDefinition(long handle) {
    CorePopupDefinition definition = state(handle).mDefinition;
    HandleTable.replace(definition.getHandle(), definition);
    return definition.getHandle();
  }

  /**
   * Nothing of a popup here needs loading first: an empty observable array (Popup listens to it).
   */
  @Implementation
  protected static long nativeGetRequestables(long handle) {
    return HandleTable.add(new ArrayState(com.esri.arcgisruntime.internal.jni.ArrayType.ARRAYOBSERVABLE,
        Collections.<CoreElement>emptyList()));
  }

  /**
   * A graphic's own symbol (a feature's is its layer's renderer's, which the popup doesn't know).
   */
  @Implementation
  protected static long nativeGetSymbol(long handle) {
    Object value = value(state(handle));
    if (value instanceof com.esri.arcgisruntime.mapping.view.Graphic
        && ((com.esri.arcgisruntime.mapping.view.Graphic) value).getSymbol() != null) {
      return ((com.esri.arcgisruntime.mapping.view.Graphic) value).getSymbol().getInternal().getHandle();
    }
    return 0;
  }

  @Implementation
  protected static byte[] nativeGetTitle(long handle) {
    return bytes(substitute(state(handle), state(handle).mDefinition.getTitle()));
  }

  @Implementation
  protected static byte[] nativeSubstitute(long handle, String text) {
    return bytes(substitute(state(handle), text));
  }

  @Implementation
  protected static byte[] nativeGetFormattedValue(long handle, long popupField) {
    CorePopupField field = HandleTable.get(popupField, CorePopupField.class);
    return field != null ? bytes(format(attributes(state(handle)).get(field.getFieldName()), field.getFormat())) : null;
  }

  @Implementation
  protected static long nativeEvaluateExpressionsAsync(long handle) {
    List<Object> evaluations = new ArrayList<>();
    for (Object expression : state(handle).mDefinition.getExpressions().asList()) {
      evaluations.add(new CorePopupExpressionEvaluation((CorePopupExpression) expression, null,
          new CoreError(ErrorCode.values()[0], "Arcade expressions are not evaluated by the engine stand-in", null)));
    }
    return CoreTask.completed(new CoreElement(CoreArrayBuilder.build(evaluations)), null).getHandle();
  }

  private static Object value(PopupState state) {
    return state.mElement != null ? state.mElement.getValue() : null;
  }

  private static Map<String, Object> attributes(PopupState state) {
    Object value = value(state);
    if (value instanceof GeoElement) {
      return ((GeoElement) value).getAttributes();
    }
    if (value instanceof CoreFeature) {
      @SuppressWarnings({"unchecked", "rawtypes"})
      Map<String, Object> attributes = (Map) ((CoreFeature) value).getAttributes().asMap();
      return attributes;
    }
    return Collections.emptyMap();
  }

  private static String substitute(PopupState state, String text) {
    if (text == null) {
      return "";
    }
    Map<String, Object> attributes = attributes(state);
    Matcher matcher = FIELD.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String name = matcher.group(1);
      CorePopupFieldFormat format = null;
      for (Object field : state.mDefinition.getFields().asList()) {
        if (name.equals(((CorePopupField) field).getFieldName())) {
          format = ((CorePopupField) field).getFormat();
        }
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(format(attributes.get(name), format)));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private static String format(Object value, CorePopupFieldFormat format) {
    if (value == null) {
      return "";
    }
    if (value instanceof Number && format != null) {
      StringBuilder pattern = new StringBuilder(format.getUseThousandsSeparator() ? "#,##0" : "0");
      if (format.getDecimalPlaces() > 0) {
        pattern.append('.');
        for (long i = 0; i < format.getDecimalPlaces(); i++) {
          pattern.append('0');
        }
      }
      return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
    if (value instanceof Calendar) {
      value = ((Calendar) value).getTime();
    }
    if (value instanceof Date) {
      // with no date format, the system's default date and time pattern
      return (format != null && format.getDateFormat() != null ? format.getDateFormat().getFormatter()
          : new SimpleDateFormat()).format(value);
    }
    return String.valueOf(value);
  }

  private static byte[] bytes(String text) {
    return text != null ? text.getBytes(StandardCharsets.UTF_8) : null;
  }
}
