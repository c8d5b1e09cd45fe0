/*
 * Gathers int constants named after colours and notification and text styles, for code to use by
 * field name. Being compile-time constants, they are copied into every class that reads them, so
 * changing one requires recompiling those classes.
 */
package com.tordalin.ads;

public final class ColorRes {
    public static final int colorAccent = 2131034191;
    public static final int colorBlack = 2131034192;
    public static final int colorBlue = 2131034193;
    public static final int colorGray = 2131034194;
    public static final int colorOrange = 2131034195;
    public static final int colorPrimary = 2131034196;
    public static final int colorPrimaryDark = 2131034197;
    public static final int colorWhite = 2131034198;
    public static final int notification_action_color_filter = 2131034243;
    public static final int notification_icon_bg_color = 2131034244;
    public static final int primary_text_default_material_dark = 2131034249;
    public static final int ripple_material_light = 2131034257;
    public static final int secondary_text_default_material_dark = 2131034258;
    public static final int secondary_text_default_material_light = 2131034259;
}
