/*
 * Stateless static helpers for JSON field writing, releasing resources, reading and merging
 * CameraX configs, naming work and network state codes, a per-cell rule test, bit mixing, protobuf
 * field descriptors and string building. Several StringBuilder helpers mutate the builder they are
 * handed. The state helpers share one numbering: codes 3, 4 and 6 are the ones workStateName calls
 * SUCCEEDED, FAILED and CANCELLED, and isFinishedState tests exactly those.
 */
package app.support;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

import com.google.firebase.encoders.FieldDescriptor;
import com.midabex.melvevel.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/** Shared static helpers for config access, serialization and string building. */
public abstract class AppUtils {

  /**
   * The name goes to jsonGenerator but the value goes to g, so the pair only lands together when
   * both refer to the same generator. The nullable wrapper lets fieldPath be null.
   */
  public static void writeFieldValue(com.fasterxml.jackson.core.JsonGenerator jsonGenerator, String fieldName, com.dropbox.core.stone.StoneSerializer<String> mapper, String fieldPath, com.fasterxml.jackson.core.JsonGenerator g) throws java.io.IOException {
    jsonGenerator.writeFieldName(fieldName);
    com.dropbox.core.stone.StoneSerializers.nullable(mapper).serialize(fieldPath, g);
  }

  /**
   * Leaves the generator inside an open object with fieldName written but no value yet. The caller
   * must write that value and later close the object.
   */
  public static void writeStringObject(com.fasterxml.jackson.core.JsonGenerator jsonGenerator, String fieldPath, String value, String fieldName) throws java.io.IOException {
    jsonGenerator.writeStartObject();
    jsonGenerator.writeStringField(fieldPath, value);
    jsonGenerator.writeFieldName(fieldName);
  }

  /**
   * Picks the release call by runtime type, testing AutoCloseable first. A null argument matches
   * no instanceof test and ends in the IllegalArgumentException.
   */
  public static void closeResource(AutoCloseable resource) throws Exception {
    if (resource instanceof AutoCloseable) {
      ((AutoCloseable) resource).close();
    } else if (resource instanceof ExecutorService) {
      ((ExecutorService) resource).shutdown();
    } else if (resource instanceof TypedArray) {
      ((TypedArray) resource).recycle();
    } else if (resource instanceof MediaMetadataRetriever) {
      ((MediaMetadataRetriever) resource).release();
    } else if (resource instanceof MediaDrm) {
      ((MediaDrm) resource).release();
    } else if (resource instanceof DrmManagerClient) {
      ((DrmManagerClient) resource).release();
    } else if (resource instanceof ContentProviderClient) {
      ((ContentProviderClient) resource).release();
    } else {
      throw new IllegalArgumentException();
    }
  }

  public static String concat(String s, String suffix) {
    return s + suffix;
  }

  /**
   * Starts from a mutable copy of config2, or an empty bundle, and inserts each option of config
   * with its own priority, so insertOption settles any overlap. When both are null an empty bundle
   * is returned. When only config is null the result holds just config2's options.
   */
  public static androidx.camera.core.impl.OptionsBundle mergeConfigs(Config config, Config config2) {
    if (config == null && config2 == null) {
      return androidx.camera.core.impl.OptionsBundle.emptyBundle();
    }

    androidx.camera.core.impl.MutableOptionsBundle mutableConfig;
    if (config2 != null) {
      mutableConfig = androidx.camera.core.impl.MutableOptionsBundle.from(config2);
    } else {
      mutableConfig = androidx.camera.core.impl.MutableOptionsBundle.create();
    }
    if (config != null) {
      Iterator it = config.listOptions().iterator();
      while (it.hasNext()) {
        Config.Option option = (Config.Option) it.next();
        Config.OptionPriority optionPriority = config.getOptionPriority(option);
        Object obj = config.retrieveOption(option);
        mutableConfig.insertOption(option, optionPriority, obj);
      }
    }

    return androidx.camera.core.impl.OptionsBundle.from(mutableConfig);
  }

  /**
   * Unknown codes, including 0, give the text "null", not a null reference.
   */
  public static String workStateName(int state) {
    switch (state) {
      case 1:
        return "ENQUEUED";
      case 2:
        return "RUNNING";
      case 3:
        return "SUCCEEDED";
      case 4:
        return "FAILED";
      case 5:
        return "BLOCKED";
      case 6:
        return "CANCELLED";
    }
    return "null";
  }

  /**
   * Any code other than 1 or 2 gives the text "null".
   */
  public static String networkStateName(int state) {
    switch (state) {
      case 1:
        return "ONLINE";
      case 2:
        return "OFFLINE";
    }
    return "null";
  }

  public static boolean containsOption(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option option) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    if (config.containsOption(option)) {
      return true;
    }
    return false;
  }

  public static void removeOption(androidx.camera.core.impl.ReadableConfig readableConfig, String idSearchString, Config.OptionMatcher state) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    config.findOptions(idSearchString, state);
  }

  public static Config.OptionPriority retrieveOption(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option option) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Config.OptionPriority optionPriority = config.getOptionPriority(option);
    return optionPriority;
  }

  /**
   * Returns the priorities the option is set at, not its values.
   */
  public static Set listOptionValues(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option name) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Set set = config.getPriorities(name);
    return set;
  }

  public static Set listAllOptions(androidx.camera.core.impl.ReadableConfig readableConfig) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Set set = config.listOptions();
    return set;
  }

  public static Object retrieveValue(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option name) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Object object = config.retrieveOption(name);
    return (Object) object;
  }

  /**
   * Value is only the fallback returned when the option is absent; nothing is stored in the
   * config.
   */
  public static Object setOptionValue(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option name, Object value) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Object object = config.retrieveOption(name, value);
    return object;
  }

  public static Object setOptionWithPriority(androidx.camera.core.impl.ReadableConfig readableConfig, Config.Option name, Config.OptionPriority priority) {
    androidx.camera.core.impl.Config config = readableConfig.getConfig();
    Object object = config.retrieveOptionWithPriority(name, priority);
    return object;
  }

  /**
   * m selects one of eight parity tests on (i, j); any m outside 1 to 7 uses the last. For
   * example, m = 1, i = 2, j = 3 gives 5 % 2 = 1, so false. m = 5, i = 3, j = 4 gives (1 + 1) % 2
   * = 0, so true.
   */
  public static boolean matchesRule(int m, int i, int j) {
    switch (m) {
      case 1:
        return (i + j) % 2 == 0;
      case 2:
        return i % 2 == 0;
      case 3:
        return j % 3 == 0;
      case 4:
        return (i + j) % 3 == 0;
      case 5:
        // Integer division groups i in pairs and j in threes before the parity test.
        return (i / 2 + j / 3) % 2 == 0;
      case 6:
        return (i * j) % 6 == 0;
      case 7:
        return (i * j) % 6 < 3;
      default:
        return ((i * j) % 3 + (i + j)) % 2 == 0;
    }
  }

  public static final boolean isFinishedState(int state) {
    return state == 3 || state == 4 || state == 6;
  }

  /**
   * Maps 1 through 64 to the same long value. Any other input reaches throw null, which raises a
   * NullPointerException.
   */
  public static long intToLong(int value) {
    switch (value) {
      case 1: return 1L;
      case 2: return 2L;
      case 3: return 3L;
      case 4: return 4L;
      case 5: return 5L;
      case 6: return 6L;
      case 7: return 7L;
      case 8: return 8L;
      case 9: return 9L;
      case 10: return 10L;
      case 11: return 11L;
      case 12: return 12L;
      case 13: return 13L;
      case 14: return 14L;
      case 15: return 15L;
      case 16: return 16L;
      case 17: return 17L;
      case 18: return 18L;
      case 19: return 19L;
      case 20: return 20L;
      case 21: return 21L;
      case 22: return 22L;
      case 23: return 23L;
      case 24: return 24L;
      case 25: return 25L;
      case 26: return 26L;
      case 27: return 27L;
      case 28: return 28L;
      case 29: return 29L;
      case 30: return 30L;
      case 31: return 31L;
      case 32: return 32L;
      case 33: return 33L;
      case 34: return 34L;
      case 35: return 35L;
      case 36: return 36L;
      case 37: return 37L;
      case 38: return 38L;
      case 39: return 39L;
      case 40: return 40L;
      case 41: return 41L;
      case 42: return 42L;
      case 43: return 43L;
      case 44: return 44L;
      case 45: return 45L;
      case 46: return 46L;
      case 47: return 47L;
      case 48: return 48L;
      case 49: return 49L;
      case 50: return 50L;
      case 51: return 51L;
      case 52: return 52L;
      case 53: return 53L;
      case 54: return 54L;
      case 55: return 55L;
      case 56: return 56L;
      case 57: return 57L;
      case 58: return 58L;
      case 59: return 59L;
      case 60: return 60L;
      case 61: return 61L;
      case 62: return 62L;
      case 63: return 63L;
      case 64: return 64L;
    }
    throw null;
  }

  /** Rotates the sum of the first three values left by {@code shift} bits and adds {@code k}. */
  public static int mixHash(int b3, int a2, int c, int shift, int k) {
    // Example: a sum of 1 with shift 4 and k 2 gives 16 | 0 + 2 = 18. Java masks int shift counts
    // to five bits, so with shift 0 the shift by 32 changes nothing and the result is the sum plus
    // k.
    return ((b3 + a2 + c) << shift | (b3 + a2 + c) >>> (32 - shift)) + k;
  }

  /**
   * Tags the given builder with protobuf tag i and builds it. Then returns a new builder started
   * for fieldName, separate from the one passed in.
   */
  public static FieldDescriptor.Builder addPropertyField(int i, FieldDescriptor.Builder builder, String fieldName) {
    builder.withProperty(new com.google.firebase.encoders.proto.AtProtobuf().tag(i).build()).build();
    return com.google.firebase.encoders.FieldDescriptor.builder(fieldName);
  }

  /**
   * The current currency code must parse as a long, or Long.parseLong throws
   * NumberFormatException. index must fall inside the returned list.
   */
  public static Object getCurrencyItem(BaseActivity baseActivity, BaseActivity otherActivity, int index) {
    String currencyCode = baseActivity.getCurrentCurrency();
    List currencyDecimalsList = compat.AppUtils.getCurrencyDecimals(otherActivity, Long.parseLong(currencyCode));
    return currencyDecimalsList.get(index);
  }

  /**
   * Counts back from the end: index 1 returns the last element and index size() the first. Index 0
   * throws IndexOutOfBoundsException.
   */
  public static Object getFromEnd(ArrayList arrayList, int index) {
    return arrayList.get(arrayList.size() - index);
  }

  /**
   * new StringBuilder(base) throws NullPointerException on a null base; appendInt(7, "id") gives
   * "id7".
   */
  public static String appendInt(int value, String base) {
    return new StringBuilder(base).append(value).toString();
  }

  public static String appendLong(long value, String base) {
    return new StringBuilder(base).append(value).toString();
  }

  public static String appendString(String base, String value) {
    return new StringBuilder(base).append(value).toString();
  }

  public static String concatFour(String base, String a, String b, String c) {
    return new StringBuilder(base).append(a).append(b).append(c).toString();
  }

  public static String concatFive(String base, String a, String b, String c, String d) {
    return new StringBuilder(base).append(a).append(b).append(c).append(d).toString();
  }

  /**
   * Appends into the caller's builder, so sb keeps the added text after the copy is returned; the
   * next two helpers behave the same way.
   */
  public static String appendIntChar(StringBuilder sb, int value, char c) {
    sb.append(value);
    sb.append(c);
    return sb.toString();
  }

  public static String appendIntString(StringBuilder sb, int value, String str) {
    sb.append(value);
    sb.append(str);
    return sb.toString();
  }

  public static String appendTwoStrings(StringBuilder sb, String a, String b) {
    sb.append(a);
    sb.append(b);
    return sb.toString();
  }

  public static StringBuilder newBuilderIntStrings(int value, String a, String b) {
    return new StringBuilder(a).append(value).append(b);
  }

  /**
   * Starting from an empty builder lets a null a print as "null", where new StringBuilder(a) in
   * the other helpers would throw.
   */
  public static StringBuilder newBuilderTwo(String a, String b) {
    return new StringBuilder().append(a).append(b);
  }

  public static StringBuilder newBuilderThree(String a, String b, String c) {
    return new StringBuilder(a).append(b).append(c);
  }
}
