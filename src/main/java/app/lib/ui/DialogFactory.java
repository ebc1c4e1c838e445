/*
 * Builds themed Android dialogs and form widgets for a payment flow, all from one Context and one
 * ThemeDrawables palette fixed at construction. Each public dialog builder assembles its own view
 * tree and then hands it to newDialog, which supplies a rounded, inset, undimmed window with no
 * title; iconDialog and webDialog first wrap their content in the vertical container from
 * newRootLayout. Two settings changed through setFeature, footerText and reverseButtonOrder, are
 * read only while a dialog is being built, so they must be set before the builder call to affect
 * it. messageDialog delegates to buttonsDialog, and the create* methods return single styled
 * widgets for callers to place in custom views.
 */
package app.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import payment.lib.DialogLayout;
import payment.lib.MoAction;
import payment.lib.Strings;

/**
 * Keeps no per-dialog state: every builder makes fresh views and a fresh Dialog, so one factory
 * can produce many dialogs, all sharing the palette and the feature settings current at build
 * time.
 */
public final class DialogFactory {

  /**
   * Used for every view, drawable lookup, string lookup and dp conversion, and each Dialog is
   * constructed on it.
   */
  private Context context;
  
  /**
   * Wraps the caller's CustomDialogColours, or a default one when null was passed; getColours
   * hands out this same instance.
   */
  private ThemeDrawables colours;
  /**
   * Optional HTML footer, read only by iconDialog; null or empty leaves the footer out, because
   * TextUtils.isEmpty guards it.
   */
  private String footerText = null;
  /**
   * When true, buttonsDialog orders its buttons negative, neutral, accept instead of accept,
   * neutral, negative; false by default.
   */
  private boolean reverseButtonOrder;

  /**
   * A null dialogColours is replaced with a default CustomDialogColours, so colours is never null
   * after construction.
   */
  public DialogFactory(Context context, CustomDialogColours dialogColours)
  {
    this.context = context;
    this.colours = new ThemeDrawables(dialogColours != null ? dialogColours : new CustomDialogColours());
  }

  /**
   * Both gradient stops are the same colour, so the background renders as a flat fill with 25 px
   * rounded corners. The InsetDrawable applies one inset to all four edges, so the rounded panel
   * sits inside the window bounds by the pixel value dpToPx returns for 12 dp.
   */
  private Dialog newDialog() {
    Dialog dialog = new Dialog(this.context);
    GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { this.colours.dialogBackgroundColour(), this.colours.dialogBackgroundColour() });
    background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    background.setDither(false);
    background.setCornerRadius(25.0F);
    Window window = dialog.getWindow();
    window.setBackgroundDrawable(new InsetDrawable(background, Strings.dpToPx(this.context, 12.0F)));
    // Requests no title on the window. Android only accepts this before content is set, so
    // newDialog must run before any setContentView or addContentView call.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    // Without the dim flag the screen behind the dialog keeps its normal brightness.
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    return dialog;
  }

  /**
   * Returns a vertical DialogLayout at least 240 dp wide that fills its parent and has no padding;
   * iconDialog and webDialog add their content group into it.
   */
  private ViewGroup newRootLayout() {
    DialogLayout layout = new DialogLayout(this.context);
    layout.setMinimumWidth(Strings.dpToPx(this.context, 240.0F));
    layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, 0, 0, 0);
    return layout;
  }

  /**
   * Builds a progress dialog with no buttons or listeners: a 48 dp square indeterminate spinner
   * and the message in one horizontal row at least 250 dp wide with 12 dp padding all round. The
   * caller is responsible for dismissing the returned Dialog.
   */
  public final Dialog waitingDialog(String message)
  {
    TextView text = new TextView(this.context);
    text.setId(ButtonId.WAITING_TEXT.getId());
    text.setContentDescription(ButtonId.WAITING_TEXT.getContentDescription());
    text.setText(message);
    text.setTextSize(14.0F);
    text.setTextColor(this.colours.textColour());
    // Left padding only, to put 12 dp between the spinner and the text.
    text.setPadding(Strings.dpToPx(this.context, 12.0F), 0, 0, 0);

    ProgressBar progress = new ProgressBar(this.context);
    progress.setIndeterminate(true);

    LinearLayout layout = new LinearLayout(this.context);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setGravity(Gravity.CENTER_VERTICAL);

    int padding = Strings.dpToPx(this.context, 12.0F);
    layout.setPadding(padding, padding, padding, padding);
    layout.setMinimumWidth(Strings.dpToPx(this.context, 250.0F));

    int progressSize = Strings.dpToPx(this.context, 48.0F);
    layout.addView(progress, progressSize, progressSize);
    // MATCH_PARENT width lets the text take the rest of the row after the fixed 48 dp spinner.
    layout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    Dialog dialog = newDialog();
    // Height is WRAP_CONTENT, so the dialog is only as tall as the single row.
    dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return dialog;
  }

  /**
   * Builds the scrollable payment confirmation dialog. Top to bottom it stacks the icon, an
   * optional bold headline, a hidden dropdown button, the localised "pay" heading, the localised
   * "phone_bill" explanation, the confirm view, a delimiter, an optional HTML footer and a bottom
   * row holding a footer button and branding image. acceptCallback goes to the dropdown, the
   * confirm view and the footer button, so it has to distinguish its sources, for example by view
   * id.
   */
  public final Dialog iconDialog(String displayText, Drawable image, View.OnClickListener acceptCallback)
  {
    ViewGroup group = MoAction.createVerticalLayout(this.context);

    ImageView icon = new ImageView(this.context);
    icon.setId(ButtonId.ICON.getId());
    icon.setContentDescription(ButtonId.ICON.getContentDescription());
    icon.setImageDrawable(image);
    icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));

    LinearLayout imageLayout = new LinearLayout(this.context);
    imageLayout.setOrientation(LinearLayout.VERTICAL);
    imageLayout.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The icon wrapper adds 40 dp above and 15 dp below the image.
    imageParams.setMargins(0, Strings.dpToPx(this.context, 40.0F), 0, Strings.dpToPx(this.context, 15.0F));
    imageLayout.setLayoutParams(imageParams);
    imageLayout.addView(icon);
    group.addView(imageLayout);

    // A null displayText drops the headline row entirely; an empty string still yields an empty
    // row with its 15 dp top margin.
    if (displayText != null) {
      TextView item = new TextView(this.context);
      item.setId(ButtonId.DISPLAY_STRING.getId());
      item.setContentDescription(ButtonId.DISPLAY_STRING.getContentDescription());
      item.setText(displayText);
      item.setTextSize(18.0F);
      item.setTextColor(this.colours.headlineTextColour());
      item.setTypeface(Typeface.DEFAULT_BOLD);
      item.setGravity(Gravity.CENTER);

      LinearLayout layout = new LinearLayout(this.context);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, Strings.dpToPx(this.context, 15.0F), 0, 0);
      layout.setLayoutParams(params);
      layout.addView(item);

      group.addView(layout);
    }

    // hidden dropdown button
    Button dropdown = new Button(this.context);
    dropdown.setBackgroundDrawable(this.colours.createDropdownDrawable(this.context));
    dropdown.setTextColor(this.colours.buttonTextColour());
    dropdown.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    dropdown.setPadding(Strings.dpToPx(this.context, 16.0F), Strings.dpToPx(this.context, 8.0F), Strings.dpToPx(this.context, 24.0F), Strings.dpToPx(this.context, 8.0F));
    LinearLayout.LayoutParams dropdownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dropdownParams.leftMargin = Strings.dpToPx(this.context, 25.0F);
    dropdownParams.topMargin = Strings.dpToPx(this.context, 15.0F);
    dropdownParams.rightMargin = Strings.dpToPx(this.context, 25.0F);
    dropdownParams.bottomMargin = Strings.dpToPx(this.context, 0.0F);
    dropdown.setLayoutParams(dropdownParams);
    // The CREDITS_SPINNER id lets code holding the dialog find this button by id and make it
    // visible later.
    dropdown.setId(ButtonId.CREDITS_SPINNER.getId());
    dropdown.setContentDescription(ButtonId.CREDITS_SPINNER.getContentDescription());
    // GONE rather than INVISIBLE: the button takes no space, so its 15 dp top margin also
    // disappears while hidden.
    dropdown.setVisibility(View.GONE);
    dropdown.setOnClickListener(acceptCallback);
    group.addView(dropdown);

    TextView payText = new TextView(this.context);
    payText.setId(ButtonId.PAY_TEXT.getId());
    payText.setContentDescription(ButtonId.PAY_TEXT.getContentDescription());
    payText.setText(Strings.getString(this.context, "pay"));
    payText.setTextSize(18.0F);
    payText.setTextColor(this.colours.headlineTextColour());
    payText.setTypeface(Typeface.DEFAULT_BOLD);
    payText.setGravity(Gravity.CENTER);
    LinearLayout payLayout = new LinearLayout(this.context);
    payLayout.setOrientation(LinearLayout.VERTICAL);
    payLayout.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    payParams.setMargins(0, Strings.dpToPx(this.context, 15.0F), 0, Strings.dpToPx(this.context, 5.0F));
    payLayout.setLayoutParams(payParams);
    payLayout.addView(payText);
    group.addView(payLayout);

    TextView explanation = new TextView(this.context);
    explanation.setId(ButtonId.EXPLANATION.getId());
    explanation.setContentDescription(ButtonId.EXPLANATION.getContentDescription());
    explanation.setText(Strings.getString(this.context, "phone_bill"));
    explanation.setTextSize(14.0F);
    explanation.setTextColor(this.colours.textColour());
    explanation.setTypeface(Typeface.DEFAULT);
    explanation.setGravity(Gravity.CENTER);
    LinearLayout explanationLayout = new LinearLayout(this.context);
    explanationLayout.setOrientation(LinearLayout.VERTICAL);
    explanationLayout.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams explanationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    explanationParams.setMargins(Strings.dpToPx(this.context, 30.0F), Strings.dpToPx(this.context, 5.0F), Strings.dpToPx(this.context, 30.0F), Strings.dpToPx(this.context, 15.0F));
    explanationLayout.setLayoutParams(explanationParams);
    explanationLayout.addView(explanation);
    group.addView(explanationLayout);

    // The confirm view and delimiter always follow the explanation; the footer, when present, sits
    // between the delimiter and the bottom row.
    group.addView(MoAction.createConfirmView(this.context, this.colours, acceptCallback));
    group.addView(MoAction.createDelimiter(this.context));

    // footerText is read here at build time, so a setFeature call made after iconDialog does not
    // change an existing dialog.
    if (!TextUtils.isEmpty(this.footerText)) {
      TextView footer = new TextView(this.context);
      footer.setId(ButtonId.FOOTER_TEXT.getId());
      footer.setContentDescription(ButtonId.FOOTER_TEXT.getContentDescription());
      // The footer is parsed as HTML, and the LinkMovementMethod set below makes any links in it
      // respond to taps.
      footer.setText(Html.fromHtml(this.footerText));
      footer.setTextSize(14.0F);
      footer.setTextColor(this.colours.textColour());
      footer.setTypeface(Typeface.DEFAULT);
      footer.setGravity(Gravity.CENTER);
      footer.setMovementMethod(LinkMovementMethod.getInstance());
      RelativeLayout footerLayout = new RelativeLayout(this.context);
      footerLayout.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      footerParams.setMargins(Strings.dpToPx(this.context, 30.0F), Strings.dpToPx(this.context, 5.0F), Strings.dpToPx(this.context, 30.0F), Strings.dpToPx(this.context, 15.0F));
      footerLayout.setLayoutParams(footerParams);
      footerLayout.addView(footer);
      group.addView(footerLayout);
    }

    // RelativeLayout positions the footer button and branding image by whatever layout rules those
    // views carry, independently of each other.
    RelativeLayout bottomLayout = new RelativeLayout(this.context);
    bottomLayout.addView(MoAction.createFooterButton(this.context, this.colours, acceptCallback));
    bottomLayout.addView(MoAction.createBrandingImage(this.context));
    group.addView(bottomLayout);

    ViewGroup layout = newRootLayout();
    layout.addView(group);

    // The ScrollView keeps the tall stack reachable on short screens; no other builder here adds
    // one.
    ScrollView scroll = new ScrollView(this.context);
    scroll.addView(layout);

    Dialog dialog = newDialog();
    dialog.setContentView(scroll);
    return dialog;
  }

  /**
   * Shows plain text with a single OK button in the neutral slot, by passing {null, "ok", null} to
   * buttonsDialog. That button gets the NEUTRAL_BUTTON id, so cb can match on it.
   */
  public final Dialog messageDialog(String message, View.OnClickListener cb) {
    TextView text = new TextView(this.context);
    text.setId(ButtonId.MESSAGE_TEXT.getId());
    text.setContentDescription(ButtonId.MESSAGE_TEXT.getContentDescription());
    text.setText(message);
    text.setTextSize(14.0F);
    text.setTextColor(this.colours.textColour());
    return buttonsDialog(new String[] { null, Strings.getString(this.context, "ok"), null }, text, cb);
  }

  /**
   * Renders htmlContent in a transparent WebView above the confirm view, a delimiter and a bottom
   * row. Only buttons[1] is read, for an optional neutral button, so the array needs at least two
   * entries or the index throws. clickListener is passed both to the confirm view and to the
   * neutral button.
   */
  public final Dialog webDialog(String htmlContent, final String[] buttons, View.OnClickListener clickListener) {
    final WebView webView = new WebView(this.context);
    webView.getSettings().setDefaultFontSize(14);
    webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    webView.setBackgroundColor(Color.TRANSPARENT);
    // 200 is raw pixels here, unlike the dp-converted sizes elsewhere.
    webView.setMinimumHeight(200);

    // With null htmlContent the WebView stays blank but still reserves at least 200 px.
    if (htmlContent != null) {
      int color = this.colours.textColour();

      // replaceAll treats its first argument as a regex, which here matches the literal text since
      // it has no special characters; the match is case-sensitive, so "#ef4136" in lower case is
      // left as is.
      String modifiedContent = htmlContent.replaceAll("#EF4136", "#91F44B");
      // Wraps the content in a div coloured with the theme text colour, so text without its own
      // colour follows the palette; a text colour of 0xFF333333 yields "color: rgb(51,51,51)", and
      // alpha is dropped.
      String content = "<div style=\"color: rgb(" 
        + Color.red(color) + "," 
        + Color.green(color) + "," 
        + Color.blue(color) + ")\">" 
        + modifiedContent 
        + "</div>";
      
      // loadDataWithBaseURL takes the markup as given, so characters such as # in the colour codes
      // need no percent-encoding as they would with loadData.
      webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    FrameLayout webLayout = new FrameLayout(this.context);
    webLayout.addView(webView);
    // Weight 1 gives the web content any spare height left over after the controls below it.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
    params.setMargins(Strings.dpToPx(this.context, 12.0F), Strings.dpToPx(this.context, 12.0F), Strings.dpToPx(this.context, 12.0F), 0);
    webLayout.setLayoutParams(params);

    ViewGroup group = MoAction.createVerticalLayout(this.context);
    group.addView(webLayout);

    group.addView(MoAction.createConfirmView(this.context, this.colours, clickListener));
    group.addView(MoAction.createDelimiter(this.context));

    // Bottom row: the neutral button, only when buttons[1] is non-null, plus the branding image.
    ViewGroup layout = new RelativeLayout(this.context);
    if (buttons[1] != null) {
      View neutralButton = MoAction.createNeutralButtonView(this.context, this.colours, clickListener, buttons[1]);
      layout.addView(neutralButton);
    }

    layout.addView(MoAction.createBrandingImage(this.context));
    group.addView(layout);

    ViewGroup rootLayout = newRootLayout();
    rootLayout.addView(group);

    Dialog dialog = newDialog();
    dialog.setContentView(rootLayout);
    return dialog;
  }

  /**
   * Places an optional HTML message, the caller's customView and a row of up to three buttons
   * taken from buttons[0..2] as accept, neutral and negative. The array needs at least three
   * entries. null is passed as the listener for the accept and neutral buttons and none is given
   * for the negative one, so the caller has to find the buttons in the view tree and attach
   * handlers itself.
   */
  public final Dialog customViewDialog(String message, String[] buttons, View customView) {
    LinearLayout contentLayout = new LinearLayout(this.context);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    if (message != null) {
      TextView messageView = new TextView(this.context);
      messageView.setText(Html.fromHtml(message));
      messageView.setTextColor(colours.textColour());
      messageView.setTextSize(14.0F);
      // The message area is filled with the dialog background colour so it blends with the rounded
      // panel.
      messageView.setBackgroundColor(colours.dialogBackgroundColour());
      messageView.setLayoutParams(new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));

      int leftPadding = Strings.dpToPx(this.context, 12.0F);
      int topPadding = Strings.dpToPx(this.context, 10.0F);
      int rightPadding = Strings.dpToPx(this.context, 12.0F);
      int bottomPadding = Strings.dpToPx(this.context, 8.0F);
      messageView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

      contentLayout.addView(messageView);
    }

    LinearLayout buttonLayout = MoAction.createHorizontalLayout(this.context);

    // One params object is shared by every button, so each gets weight 0.3333 and 25 dp side and 9
    // dp vertical margins; with three buttons the weights split the spare width about equally.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            0.3333F);

    int buttonMargin = Strings.dpToPx(this.context, 25.0F);
    int buttonVerticalMargin = Strings.dpToPx(this.context, 9.0F);
    buttonParams.setMargins(buttonMargin, buttonVerticalMargin, buttonMargin, buttonVerticalMargin);

    Button acceptButton = MoAction.createAcceptButton(this.context, this.colours, null);
    acceptButton.setLayoutParams(buttonParams);

    // Each button is built regardless and added only when its label is non-null, so a null entry
    // drops that slot and the remaining buttons close up.
    if (buttons[0] != null) {
      acceptButton.setText(buttons[0]);
      buttonLayout.addView(acceptButton);
    }

    if (buttons[1] != null) {
      View neutralButton = MoAction.createNeutralButtonView(this.context, this.colours, null, buttons[1]);
      neutralButton.setLayoutParams(buttonParams);
      buttonLayout.addView(neutralButton);
    }

    Button negativeButton = MoAction.createNegativeButton(this.context, this.colours);
    negativeButton.setLayoutParams(buttonParams);

    if (buttons[2] != null) {
      negativeButton.setText(buttons[2]);
      buttonLayout.addView(negativeButton);
    }

    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            1.0F);

    viewParams.setMargins(
            Strings.dpToPx(this.context, 25.0F), 
            Strings.dpToPx(this.context, 9.0F), 
            Strings.dpToPx(this.context, 25.0F), 
            Strings.dpToPx(this.context, 9.0F));
    // viewParams is also given to buttonFrame below, so both get weight 1 and the same 25 dp and 9
    // dp margins, and any spare height is split between them.
    customView.setLayoutParams(viewParams);
    contentLayout.addView(customView);

    FrameLayout buttonFrame = new FrameLayout(this.context);
    buttonFrame.setLayoutParams(viewParams);
    buttonFrame.addView(buttonLayout);

    contentLayout.addView(buttonFrame);

    // buttonsDialog sets the same DCB_UI_CONTENT id on its root, so either dialog's content root
    // can be found under one id.
    contentLayout.setId(ButtonId.DCB_UI_CONTENT.getId());
    contentLayout.setPadding(1, 1, 1, 1);

    Dialog dialog = newDialog();
    dialog.setContentView(contentLayout);
    return dialog;
  }

  /**
   * Builds a dialog from content plus up to three buttons taken from buttons[0..2] as accept,
   * neutral and negative. The array must have at least three entries, and a null entry leaves that
   * button out. All three buttons share clickListener, so it has to tell them apart by view
   * id.
   */
  public final Dialog buttonsDialog(final String[] buttons, View content, View.OnClickListener clickListener) {
    LinearLayout layout = new LinearLayout(this.context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout buttonLayout = MoAction.createHorizontalLayout(this.context);
    buttonLayout.setPadding(
            Strings.dpToPx(this.context, 12.0F), 
            Strings.dpToPx(this.context, 9.0F), 
            Strings.dpToPx(this.context, 12.0F), 
            Strings.dpToPx(this.context, 14.0F));

    // Shared by all three buttons: weight 0.3333 and 9 dp side margins each.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            0.3333F);

    buttonParams.setMargins(Strings.dpToPx(this.context, 9.0F), 0, Strings.dpToPx(this.context, 9.0F), 0);

    // All three buttons come from createAcceptButton; the neutral and negative ones then get their
    // own ids, which is how the shared clickListener can tell them apart from the first.
    Button acceptButton = MoAction.createAcceptButton(this.context, this.colours, clickListener);
    acceptButton.setLayoutParams(buttonParams);

    if (buttons[0] != null) {
      acceptButton.setText(buttons[0]);
      buttonLayout.addView(acceptButton);
    }

    Button neutralButton = MoAction.createAcceptButton(this.context, this.colours, clickListener);
    neutralButton.setLayoutParams(buttonParams);
    neutralButton.setId(ButtonId.NEUTRAL_BUTTON.getId());
    if (buttons[1] != null) {
      neutralButton.setText(buttons[1]);
      buttonLayout.addView(neutralButton);
    }

    Button negativeButton = MoAction.createAcceptButton(this.context, this.colours, clickListener);
    negativeButton.setLayoutParams(buttonParams);
    negativeButton.setId(ButtonId.NEGATIVE_BUTTON.getId());
    if (buttons[2] != null) {
      negativeButton.setText(buttons[2]);
      buttonLayout.addView(negativeButton);
    }

    // Rebuilds the row in reverse order. removeAllViews empties it first, and because the buttons
    // are already labelled and sized only their order changes: {"Buy", null, "Cancel"} shows
    // Cancel then Buy instead of Buy then Cancel.
    if (this.reverseButtonOrder) {
      buttonLayout.removeAllViews();
      if (buttons[2] != null) {
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.addView(negativeButton);
      }
      if (buttons[1] != null) {
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.addView(neutralButton);
      }
      if (buttons[0] != null) {
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.addView(acceptButton);
      }
      buttonLayout.setPadding(
              Strings.dpToPx(this.context, 12.0F), 
              Strings.dpToPx(this.context, 9.0F), 
              Strings.dpToPx(this.context, 12.0F), 
              Strings.dpToPx(this.context, 14.0F));
      buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT, 
              0.0F));
      // With weightSum 1, each 0.3333 button claims a third of the spare width, so one or two
      // buttons leave the remainder unassigned and centred gravity keeps them in the middle.
      buttonLayout.setWeightSum(1.0F);
      buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // Weight 1 gives the content any spare height in the vertical layout, with 12 dp margins all
    // round.
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            1.0F);

    contentParams.setMargins(
            Strings.dpToPx(this.context, 12.0F), 
            Strings.dpToPx(this.context, 12.0F), 
            Strings.dpToPx(this.context, 12.0F), 
            Strings.dpToPx(this.context, 12.0F));
    content.setLayoutParams(contentParams);
    layout.addView(content);

    // Added after the content, so the buttons always sit below it.
    layout.addView(buttonLayout);

    layout.setId(ButtonId.DCB_UI_CONTENT.getId());
    layout.setPadding(1, 1, 1, 1);

    Dialog dialog = newDialog();
    dialog.setContentView(layout);
    return dialog;
  }

  /**
   * Returns a 12 sp text view in the theme text colour; LinkMovementMethod makes links in spanned
   * text, such as Html.fromHtml output, respond to taps.
   */
  public final TextView createTextView() {
    TextView textView = new TextView(this.context);
    textView.setTextColor(this.colours.textColour());
    textView.setTextSize(12.0F);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    return textView;
  }

  /**
   * Names match ignoring case, so "dialogfactory.feature_footer_text" also sets footerText, and
   * unknown names change nothing. Boolean.valueOf returns true only for "true" in any case, so
   * null, "1" or "yes" turn the reverse order off. Changes affect only dialogs built afterwards.
   */
  public final void setFeature(String feature, String value) {
    // log message is built but never emitted
    new StringBuilder("set feature: ").append(feature).append(" : ").append(value);
    if ("DialogFactory.FEATURE_FOOTER_TEXT".equalsIgnoreCase(feature))
      this.footerText = value;
    else if ("DialogFactory.FEATURE_REVERSE_BUTTON_ORDER"
        .equalsIgnoreCase(feature))
      this.reverseButtonOrder = Boolean.valueOf(value).booleanValue();
  }

  /**
   * Returns the same palette instance the builders use, so extra views can match the dialog
   * colours.
   */
  public final ThemeDrawables getColours()
  {
    return this.colours;
  }

  /**
   * StateListDrawable picks the first entry whose states all match, so a view that is both focused
   * and pressed shows the focused image; the empty state set must stay last as the fallback. The
   * three nine-patch drawables are looked up by name.
   */
  public final Spinner createSpinner() {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] { android.R.attr.state_focused }, Strings.getDrawable(this.context, "dropdown_focused.9"));
    drawable.addState(new int[] { android.R.attr.state_pressed }, Strings.getDrawable(this.context, "dropdown_pressed.9"));
    drawable.addState(new int[0], Strings.getDrawable(this.context, "dropdown.9"));
    Spinner spinner = new Spinner(this.context);
    spinner.setBackgroundDrawable(drawable);
    spinner.setPadding(
      Strings.dpToPx(this.context, 12.0F), 
      Strings.dpToPx(this.context, 8.0F), 
      Strings.dpToPx(this.context, 24.0F), 
      Strings.dpToPx(this.context, 8.0F));
    return spinner;
  }

  /**
   * Both gradient stops are editTextBackground, giving a flat fill, with a 1 px border in
   * ThemeDrawables' default colour.
   */
  public final EditText createEditText() {
    GradientDrawable backgroundDrawable = new GradientDrawable(
      GradientDrawable.Orientation.TOP_BOTTOM, 
      new int[] { this.colours.editTextBackground(), this.colours.editTextBackground() });
    backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    backgroundDrawable.setStroke(1, ThemeDrawables.getDefaultColour());

    EditText editText = new EditText(this.context);
    editText.setBackgroundDrawable(backgroundDrawable);
    editText.setTextSize(14.0F);
    editText.setTextColor(this.colours.textColour());
    return editText;
  }

  /**
   * Builds a check box whose box image and label colour both follow its state, using drawables
   * looked up by name.
   */
  public final CheckBox createCheckBox() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.setState(new int[] { android.R.attr.state_checked });
    
    // Entry order matters because the first match wins: checked is tested before pressed, and the
    // pressed entry matches only when pressed, focused and selected all hold together.
    stateListDrawable.addState(
      new int[] { android.R.attr.state_checked }, 
      Strings.getDrawable(this.context, "checkbox_checked"));
    
    stateListDrawable.addState(
      new int[] { 
        android.R.attr.state_pressed, 
        android.R.attr.state_focused, 
        android.R.attr.state_selected 
      }, 
      Strings.getDrawable(this.context, "checkbox_pressed"));
    
    stateListDrawable.addState(
      new int[0], 
      Strings.getDrawable(this.context, "checkbox_unchecked"));

    // The label colour is textColour when checked and by default, and white only when active,
    // pressed and selected all hold at once.
    int[][] states = new int[][] { 
      new int[] { android.R.attr.state_checked }, 
      new int[] { 
        android.R.attr.state_active, 
        android.R.attr.state_pressed, 
        android.R.attr.state_selected 
      }, 
      new int[0] 
    };
    
    int[] colors = new int[] { 
      this.colours.textColour(), 
      Color.WHITE, 
      this.colours.textColour() 
    };
    
    ColorStateList colorStateList = new ColorStateList(states, colors);

    CheckBox checkBox = new CheckBox(this.context);
    checkBox.setButtonDrawable(stateListDrawable);
    checkBox.setTextColor(colorStateList);
    checkBox.setTextSize(14.0F);
    // Left padding is the drawable's intrinsic width plus 4 dp, so the label starts just past the
    // box image; a 32 px image with 4 dp converting to 12 px gives 44 px.
    checkBox.setPadding(
      stateListDrawable.getIntrinsicWidth() + Strings.dpToPx(this.context, 4.0F), 
      checkBox.getPaddingTop(), 
      checkBox.getPaddingRight(), 
      checkBox.getPaddingBottom());
    
    // Lets links in an HTML label be tapped.
    checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    return checkBox;
  }

  /**
   * Built the same way as createCheckBox but with the radio drawables; unlike the check box it
   * sets no movement method.
   */
  public final RadioButton createRadioButton() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.setState(new int[] { android.R.attr.state_checked });
    
    stateListDrawable.addState(
      new int[] { android.R.attr.state_checked }, 
      Strings.getDrawable(this.context, "radio_checked"));
    
    stateListDrawable.addState(
      new int[] { 
        android.R.attr.state_pressed, 
        android.R.attr.state_focused, 
        android.R.attr.state_selected 
      }, 
      Strings.getDrawable(this.context, "radio_pressed"));
    
    stateListDrawable.addState(
      new int[0], 
      Strings.getDrawable(this.context, "radio_unchecked"));

    int[][] states = new int[][] { 
      new int[] { android.R.attr.state_checked }, 
      new int[] { 
        android.R.attr.state_active, 
        android.R.attr.state_pressed, 
        android.R.attr.state_selected 
      }, 
      new int[0] 
    };
    
    int[] colors = new int[] { 
      this.colours.textColour(), 
      Color.WHITE, 
      this.colours.textColour() 
    };
    
    ColorStateList colorStateList = new ColorStateList(states, colors);

    RadioButton radioButton = new RadioButton(this.context);
    radioButton.setButtonDrawable(stateListDrawable);
    radioButton.setTextColor(colorStateList);
    radioButton.setTextSize(14.0F);
    radioButton.setPadding(
      stateListDrawable.getIntrinsicWidth() + Strings.dpToPx(this.context, 4.0F), 
      radioButton.getPaddingTop(), 
      radioButton.getPaddingRight(), 
      radioButton.getPaddingBottom());
    
    return radioButton;
  }
}
