/*
 * Abstract holder whose only member is a static array of three attribute ids.
 */
package res.attrs;

/**
 * Styleable attribute ids.
 */
public abstract class StyleableAttrs {

    public static final int[] attributeIds = {
            2130968751,
            2130968909,
            2130969793
    };
}
