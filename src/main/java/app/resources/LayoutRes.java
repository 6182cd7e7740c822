/*
 * Lists int ids the same way DrawableRes does, with values rising strictly in declaration order
 * from 0x7f0c0000 to 0x7f0c0060. Inline literals become compile-time constants copied into
 * callers. Blank finals are filled in by the static block when the class initializes.
 */
package app.resources;

public final class LayoutRes
{
    /**
     * Deferred: 0x7f0c0000 is read at runtime from the static block, not inlined.
     */
    public static final int abc_action_bar_title_item;

    /**
     * Inline constant 0x7f0c0001, sitting between the deferred 0x7f0c0000 and 0x7f0c0002.
     */
    public static final int abc_action_bar_up_container = 0x7f0c0001;

    public static final int abc_action_menu_item_layout;

    public static final int abc_action_menu_layout;

    public static final int abc_action_mode_bar = 0x7f0c0004;

    public static final int abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = 0x7f0c0006;

    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;

    public static final int abc_alert_dialog_material = 0x7f0c0009;

    public static final int abc_alert_dialog_title_material = 0x7f0c000a;

    public static final int abc_cascading_menu_item_layout;

    public static final int abc_dialog_title_material;

    public static final int abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout;

    /**
     * Among ids 0x7f0c0012 through 0x7f0c0019, this is the only inline one, at 0x7f0c0014.
     */
    public static final int abc_screen_content_include = 0x7f0c0014;

    public static final int abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view;

    public static final int abc_select_dialog_material = 0x7f0c001a;

    public static final int abc_tooltip;

    /**
     * Ids skip from 0x7f0c001b to 0x7f0c0025, then to 0x7f0c0057 on the next field, so neighbours
     * do not differ by one.
     */
    public static final int custom_dialog = 0x7f0c0025;

    public static final int notification_action = 0x7f0c0057;

    public static final int notification_action_tombstone = 0x7f0c0058;

    public static final int notification_template_custom_big = 0x7f0c0059;

    public static final int notification_template_icon_group = 0x7f0c005a;

    public static final int notification_template_part_chronometer = 0x7f0c005b;

    public static final int notification_template_part_time = 0x7f0c005c;

    public static final int select_dialog_item_material = 0x7f0c005d;

    public static final int select_dialog_multichoice_material = 0x7f0c005e;

    public static final int select_dialog_singlechoice_material = 0x7f0c005f;

    /**
     * Holds the highest id, 0x7f0c0060, one above the last inline value 0x7f0c005f.
     */
    public static final int support_simple_spinner_dropdown_item;

    // Assigned at class initialization, so these ids are not compile-time constants
    static
    {
        // Each blank final gets exactly one assignment here. Leaving one out fails compilation
        // under definite assignment.
        abc_action_bar_title_item = 0x7f0c0000;
        abc_action_menu_item_layout = 0x7f0c0002;
        abc_action_menu_layout = 0x7f0c0003;
        abc_action_mode_close_item_material = 0x7f0c0005;
        abc_cascading_menu_item_layout = 0x7f0c000b;
        abc_dialog_title_material = 0x7f0c000c;
        abc_expanded_menu_layout = 0x7f0c000d;
        abc_list_menu_item_checkbox = 0x7f0c000e;
        abc_list_menu_item_icon = 0x7f0c000f;
        abc_list_menu_item_layout = 0x7f0c0010;
        abc_list_menu_item_radio = 0x7f0c0011;
        abc_popup_menu_header_item_layout = 0x7f0c0012;
        abc_popup_menu_item_layout = 0x7f0c0013;
        abc_screen_simple = 0x7f0c0015;
        abc_screen_simple_overlay_action_mode = 0x7f0c0016;
        abc_screen_toolbar = 0x7f0c0017;
        abc_search_dropdown_item_icons_2line = 0x7f0c0018;
        abc_search_view = 0x7f0c0019;
        abc_tooltip = 0x7f0c001b;
        support_simple_spinner_dropdown_item = 0x7f0c0060;
    }
}
