/*
 * Adds extended style bit flags beside the SWT constants and turns a combined extended style into
 * small ordinals. bezelStyle and arrowPosition test flags through hasStyleEx in a fixed order, and
 * the first match decides the result.
 */
package com.norvabex.ui.swtex;

public class SWT extends org.eclipse.swt.SWT {

  /**
   * Bezel flags are distinct powers of two from 2 to 32768, so they combine with bitwise OR.
   */
  public static final int STYLE_EX_ROUNDED_BEZEL = 2;

  public static final int STYLE_EX_REGULAR_SQARE_BEZEL = 4;

  public static final int STYLE_EX_THICK_SQUARE_BEZEL = 8;

  public static final int STYLE_EX_THICKER_SQUARE_BEZEL = 16;

  public static final int STYLE_EX_DISCLOSURE_BEZEL = 32;

  public static final int STYLE_EX_SHADOWLESS_SQARE_BEZEL = 64;

  public static final int STYLE_EX_CIRCULAR_BEZEL = 128;

  public static final int STYLE_EX_TEXTURED_SQARE_BEZEL = 256;

  public static final int STYLE_EX_HELP_BUTTON_BEZEL = 512;

  public static final int STYLE_EX_SMALL_SQUARE_BEZEL = 1024;

  public static final int STYLE_EX_TEXTURED_ROUNDED_BEZEL = 2048;

  public static final int STYLE_EX_ROUND_RECT_BEZEL = 4096;

  public static final int STYLE_EX_RECESSED_BEZEL = 8192;

  public static final int STYLE_EX_ROUNDED_DISCLOSURE_BEZEL = 16384;

  public static final int STYLE_EX_INLINE_BEZEL = 32768;

  /**
   * Popup flags start at bit 16, above every bezel flag, so one value can carry both a bezel
   * choice and an arrow choice.
   */
  public static final int STYLE_EX_POPUP_NO_ARROW = 0x10000;

  public static final int STYLE_EX_POPUP_ARROW_AT_CENTER = 0x20000;

  public static final int STYLE_EX_POPUP_ARROW_AT_BOTTOM = 0x40000;

  public static final int STYLE_EX_PULL_DOWN_MENU = 0x080000;

  public static final int STYLE_EX_POP_UP_MENU = 0x100000;

  // maps the extended style to the native bezel style value
  public static int bezelStyle(long styleEx) {
    // With several bezel flags set, the earliest test wins: 2 | 8 returns 1, not 3.
    if (hasStyleEx(styleEx, STYLE_EX_ROUNDED_BEZEL))
      return 1;
    if (hasStyleEx(styleEx, STYLE_EX_REGULAR_SQARE_BEZEL))
      return 2;
    if (hasStyleEx(styleEx, STYLE_EX_THICK_SQUARE_BEZEL))
      return 3;
    if (hasStyleEx(styleEx, STYLE_EX_THICKER_SQUARE_BEZEL))
      return 4;
    if (hasStyleEx(styleEx, STYLE_EX_DISCLOSURE_BEZEL))
      return 5;
    if (hasStyleEx(styleEx, STYLE_EX_SHADOWLESS_SQARE_BEZEL))
      return 6;
    if (hasStyleEx(styleEx, STYLE_EX_CIRCULAR_BEZEL))
      return 7;
    if (hasStyleEx(styleEx, STYLE_EX_TEXTURED_SQARE_BEZEL))
      return 8;
    if (hasStyleEx(styleEx, STYLE_EX_HELP_BUTTON_BEZEL))
      return 9;
    if (hasStyleEx(styleEx, STYLE_EX_SMALL_SQUARE_BEZEL))
      return 10;
    if (hasStyleEx(styleEx, STYLE_EX_TEXTURED_ROUNDED_BEZEL))
      return 11;
    if (hasStyleEx(styleEx, STYLE_EX_ROUND_RECT_BEZEL))
      return 12;
    if (hasStyleEx(styleEx, STYLE_EX_RECESSED_BEZEL))
      return 13;
    if (hasStyleEx(styleEx, STYLE_EX_ROUNDED_DISCLOSURE_BEZEL))
      return 14;
    if (hasStyleEx(styleEx, STYLE_EX_INLINE_BEZEL))
      return 15;
    // No bezel flag gives the same result as the rounded flag.
    return 1;
  }

  // maps the extended style to the native popup arrow position value
  public static int arrowPosition(long styleEx) {
    // NO_ARROW outranks the others, so 0x30000 returns 0; with no arrow flag the result is 2, the
    // same as AT_BOTTOM.
    if (hasStyleEx(styleEx, STYLE_EX_POPUP_NO_ARROW)) {
      return 0;
    } else if (hasStyleEx(styleEx, STYLE_EX_POPUP_ARROW_AT_CENTER)) {
      return 1;
    } else if (hasStyleEx(styleEx, STYLE_EX_POPUP_ARROW_AT_BOTTOM)) {
      return 2;
    }
    return 2;
  }

  /**
   * True only when every bit of the mask is set; a zero mask is always true.
   */
  public static boolean hasStyleEx(long styleToTest, long styleEx) {
    return (styleToTest & styleEx) == styleEx;
  }

}
