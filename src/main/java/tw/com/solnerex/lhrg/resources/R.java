package tw.com.solnerex.lhrg.resources;

public final class R
{
  public static final class drawable
  {
    public static final int app_icon = 2130837594;
    public static final int icon_game = 2130837694;
    public static final int small_icon_game = 2130837902;
  }
  
  public static final class dimen
  {
    public static final int activity_horizontal_margin = 2131361816;
    public static final int activity_vertical_margin = 2131361880;
  }
  
  public static final class id
  {
    public static final int action0 = 2131689472;
    public static final int action_bar = 2131689473;
    public static final int action_bar_activity_content = 2131689474;
    public static final int action_bar_container = 2131689475;
    public static final int action_bar_root = 2131689476;
    public static final int action_bar_spinner = 2131689477;
    public static final int action_bar_subtitle = 2131689478;
    public static final int action_bar_title = 2131689479;
    public static final int action_container = 2131689480;
    public static final int action_context_bar = 2131689481;
    public static final int action_divider = 2131689482;
    public static final int action_image = 2131689483;
    public static final int action_menu_divider = 2131689484;
    public static final int action_menu_presenter = 2131689485;
    public static final int action_mode_bar = 2131689486;
    public static final int action_mode_bar_stub = 2131689487;
    public static final int action_mode_close_button = 2131689488;
    public static final int action_text = 2131689489;
    public static final int actions = 2131689490;
    public static final int activity_chooser_view_content = 2131689491;
    public static final int alertTitle = 2131689492;
    public static final int buttonPanel = 2131689493;
    public static final int cancel_action = 2131689494;
    public static final int cancel_button = 2131689495;
    public static final int checkbox = 2131689496;
    public static final int chronometer = 2131689497;
    public static final int com_facebook_body_frame = 2131689498;
    public static final int com_facebook_button_xout = 2131689499;
    public static final int com_facebook_device_auth_instructions = 2131689500;
    public static final int com_facebook_fragment_container = 2131689501;
    public static final int com_facebook_login_fragment_progress_bar = 2131689502;
    public static final int com_facebook_smart_instructions_0 = 2131689503;
    public static final int com_facebook_smart_instructions_or = 2131689504;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689505;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131689506;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689507;
    public static final int confirmation_code = 2131689508;
    public static final int contentPanel = 2131689509;
    public static final int crash_reporting_present = 2131689510;
    public static final int custom = 2131689511;
    public static final int customPanel = 2131689512;
    public static final int decor_content_parent = 2131689513;
    public static final int default_activity_button = 2131689514;
    public static final int design_bottom_sheet = 2131689515;
    public static final int design_menu_item_action_area = 2131689516;
    public static final int design_menu_item_action_area_stub = 2131689517;
    public static final int design_menu_item_text = 2131689518;
    public static final int design_navigation_view = 2131689519;
    public static final int edit_query = 2131689520;
    public static final int end_padder = 2131689521;
    public static final int expand_activities_button = 2131689522;
    public static final int expanded_menu = 2131689523;
    public static final int home = 2131689525;
    public static final int icon = 2131689526;
    public static final int icon_group = 2131689527;
    public static final int image = 2131689528;
    public static final int info = 2131689529;
    public static final int item_touch_helper_previous_elevation = 2131689530;
    public static final int largeLabel = 2131689531;
    public static final int line1 = 2131689532;
    public static final int line3 = 2131689533;
    public static final int list_item = 2131689534;
    public static final int masked = 2131689535;
    public static final int media_actions = 2131689536;
    public static final int navigation_header_container = 2131689537;
    public static final int notification_background = 2131689538;
    public static final int notification_main_column = 2131689539;
    public static final int notification_main_column_container = 2131689540;
    public static final int parentPanel = 2131689541;
    public static final int progress_bar = 2131689543;
    public static final int progress_circular = 2131689544;
    public static final int progress_horizontal = 2131689545;
    public static final int radio = 2131689546;
    public static final int right_icon = 2131689547;
    public static final int right_side = 2131689548;
    public static final int scrollIndicatorDown = 2131689552;
    public static final int scrollIndicatorUp = 2131689553;
    public static final int scrollView = 2131689554;
    public static final int search_badge = 2131689555;
    public static final int search_bar = 2131689556;
    public static final int search_button = 2131689557;
    public static final int search_close_btn = 2131689558;
    public static final int search_edit_frame = 2131689559;
    public static final int search_go_btn = 2131689560;
    public static final int search_mag_icon = 2131689561;
    public static final int search_plate = 2131689562;
    public static final int search_src_text = 2131689563;
    public static final int search_voice_btn = 2131689564;
    public static final int select_dialog_listview = 2131689565;
    public static final int shortcut = 2131689566;
    public static final int smallLabel = 2131689567;
    public static final int snackbar_action = 2131689568;
    public static final int snackbar_text = 2131689569;
    public static final int spacer = 2131689570;
    public static final int split_action_bar = 2131689571;
    public static final int status_bar_latest_event_content = 2131689572;
    public static final int submenuarrow = 2131689573;
    public static final int submit_area = 2131689574;
    public static final int text = 2131689576;
    public static final int textSpacerNoButtons = 2131689578;
    public static final int textSpacerNoTitle = 2131689579;
    public static final int text_input_password_toggle = 2131689580;
    public static final int textinput_counter = 2131689581;
    public static final int textinput_error = 2131689582;
    public static final int time = 2131689583;
    public static final int title = 2131689584;
    public static final int titleDividerNoCustom = 2131689585;
    public static final int title_template = 2131689586;
    public static final int topPanel = 2131689587;
    public static final int touch_outside = 2131689588;
    public static final int transition_current_scene = 2131689589;
    public static final int transition_scene_layoutid_cache = 2131689592;
    public static final int up = 2131689594;
    public static final int view_offset_helper = 2131689595;
    public static final int visible = 2131689596;
    public static final int enterServer = 2131689810;
    public static final int init = 2131689808;
    public static final int createUser = 2131689811;
    public static final int login = 2131689809;
    public static final int pay = 2131689812;
    public static final int logout = 2131689814;
    public static final int showUserInfo = 2131689813;
    public static final int showinfo = 2131689815;
  }
  
  public static final class layout
  {
    public static final int activity_main = 2130968616;
  }
  
  public static final class raw
  {
    public static final int game_service_data = 2131230720;
  }
  
  public static final class string
  {
    public static final int all_push = 2131296622;
    public static final int app_id = 2131296623;
    public static final int app_name = 2131296624;
    public static final int play_id = 2131296652;
    public static final int google_play = 2131296640;
    public static final int appsflyer_key = 2131296626;
    public static final int sdk_location = 2131296655;
    public static final int mobile_location = 2131296642;
    public static final int pay_type = 2131296651;
    public static final int currency_code = 2131296630;
    public static final int cycle_postion = 2131296631;
    public static final int debug = 2131296632;
    public static final int base_url = 2131296627;
    public static final int game_app_id = 2131296635;
    public static final int firebase_database_url = 2131296634;
    public static final int google_api_key = 2131296637;
    public static final int google_client_id = 2131296639;
    public static final int google_app_id = 2131296638;
    public static final int google_storage_bucket = 2131296641;
    public static final int project_id = 2131296653;
    public static final int no_push_all_day = 2131296643;
    public static final int no_push_in_night = 2131296644;
    public static final int gcm_defaultSenderId = 2131296636;
    public static final int pushmode_setting = 2131296654;
    public static final int fb_login_protocol_scheme = 2131296633;
  }
  
  public static final class style
  {
    public static final int AppBaseTheme = 2131427340;
    public static final int AppTheme = 2131427485;
  }
  
  public static final class xml
  {
    public static final int sdk_fileprovider = 2131165184;
  }
}
