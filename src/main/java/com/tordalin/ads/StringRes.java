/*
 * Gathers int constants named after app text entries, most of them prefixed ppp_, for code to
 * refer to by field name. Being compile-time constants, they are inlined into any class that reads
 * them, so changing one requires recompiling those classes.
 */
package com.tordalin.ads;

public final class StringRes {
    public static final int app_name = 2131689557;
    public static final int ppp_confirmed = 2131689663;
    public static final int ppp_opt_privacy = 2131689664;
    public static final int ppp_opt_terms = 2131689665;
    public static final int ppp_privacy_agree = 2131689666;
    public static final int ppp_privacy_exit = 2131689667;
    public static final int ppp_privacy_tips = 2131689668;
    public static final int ppp_privacy_tips_key1 = 2131689669;
    public static final int ppp_privacy_tips_key2 = 2131689670;
    public static final int ppp_privacy_tips_text = 2131689671;
    public static final int ppp_recommend_tips = 2131689672;
    public static final int ppp_recommend_tips_bottom = 2131689673;
    public static final int ppp_recommend_tips_bottom2 = 2131689674;
    public static final int ppp_recommend_tips_title = 2131689675;
    public static final int ppp_users_note = 2131689676;
    public static final int status_bar_notification_info_overflow = 2131689685;
}
