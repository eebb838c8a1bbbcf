package com.hp.vse.ui.glib;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The DateSelectG provides a set of text boxes and pulldowns with which page
 * users can enter a fully-qualified time of day.
 */
public class DateSelectG extends FormElementG {
    /**
     * Evaluated once when the class loads. The date text box and every select share this script
     * for submit-on-blur and submit-on-change.
     */
    private static final String FORM_SUBMIT_JS = PageG
            .getFormSubmitCommand();

    /**
     * These suffixes are appended to the gadget name to form the request keys. Rendering and both
     * static methods must use the same suffixes, or user input is never read back.
     */
    public static final String DATE_TEXTBOX_NAME = "_dateTextBox";

    public static final String HOUR_SELECT_NAME = "_hourSelect";

    public static final String MINUTE_SELECT_NAME = "_minuteSelect";

    public static final String SECOND_SELECT_NAME = "_secondSelect";

    public static final String DISPLAY_GRANULARITY_STRING = "_displayG";

    public static final int MINUTES_PER_HOUR = 60;

    public static final int HOURS_PER_DAY = 24;

    public static final int SECONDS_PER_MINUTE = 60;

    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE
            * MINUTES_PER_HOUR;

    /**
     * This is 86,400 seconds. A granularity at or above it shows only the date text box.
     */
    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;

    private ResourceBundle myBundle;

    /**
     * The default time that will be displayed if none was previously selected.
     */
    private Calendar myDefaultSelectedTime;

    private LayoutG myDateLayout;

    private TextEditG myDateTextBox;

    private SelectG myHourSelect;

    private SelectG myMinuteSelect;

    private SelectG mySecondSelect;

    private String myLabel;

    /**
     * UI display granularity in terms of the number of seconds per display
     * element.
     */
    private int myDisplayGranularity;

    private Calendar mySelectedTime;

    private boolean myShowToHours = false;

    private boolean myShowToMinutes = false;

    private boolean mySubmitOnBlur = true;

    private boolean myShowToSeconds = false;

    /**
     * Set once a time has been read back from the request. While it is true,
     * setSelectedTimeDefault no longer replaces mySelectedTime.
     */
    private boolean myUserSelected = false;

    private boolean myIsDisabled = false;

    /**
     * Returns the time that was selected by the user during the last page
     * request. Returns null if a time was not able to be created.
     */
    public static Calendar getUserSelectedTime(Context context, String name) {
        // Failures return null. A non-numeric granularity or field value throws
        // NumberFormatException. An unparsable date leaves cal null, so the first cal.set or the
        // final clone throws NullPointerException.
        try {
            // This hidden field is written by getInputObjectNodeList. It tells which of the hour,
            // minute and second fields were rendered on the previous page.
            int inputGranularity = Integer.parseInt(Gadget.get(context, name
                    + DISPLAY_GRANULARITY_STRING));
            String inputStr = Gadget.get(context, name + DATE_TEXTBOX_NAME);
            int inputHour = 0;
            int inputMinute = 0;
            int inputSecond = 0;
            ResourceBundle bundle = context.getBundle();
            String uiInputFormat = bundle
                    .getString("DateSelectG.date.format");
            // The bundle pattern places {0}, {1} and {2} for year, month and day, so the locale
            // decides their order; "{1}/{2}/{0}" yields "MM/dd/yyyy". setSelectedTime and
            // populateDateTextBox build the same pattern, so the text round-trips.
            String date_format = (new MessageFormat(uiInputFormat))
                    .format(new String[] { "yyyy", "MM", "dd" });
            ParsePosition pos = new ParsePosition(0);
            // This parse overload returns null instead of throwing. The pattern holds only the
            // date, so the result is midnight, and hour, minute and second stay zero unless set
            // below.
            Date inputDay = (new SimpleDateFormat(date_format, context.getLocale())).parse(inputStr, pos);
            Calendar cal = null;
            if (inputDay != null) {
                cal = Calendar.getInstance();
                cal.clear();
                cal.setTimeZone(TimeZone.getDefault());
                cal.setTime(inputDay);
            }
            // Only the fields that were shown are read, using the thresholds of
            // createSelectionGadgets. For example, a granularity of 900 reads hour and minute but
            // not second.
            if (inputGranularity < SECONDS_PER_DAY) {
                inputHour = Integer.parseInt(Gadget.get(context,
                        name + HOUR_SELECT_NAME));
                cal.set(Calendar.HOUR_OF_DAY, inputHour);
                if (inputGranularity < SECONDS_PER_HOUR) {
                    inputMinute = Integer.parseInt(Gadget.get(context, name
                            + MINUTE_SELECT_NAME));
                    cal.set(Calendar.MINUTE, inputMinute);
                    if (inputGranularity < SECONDS_PER_MINUTE) {
                        inputSecond = Integer.parseInt(Gadget.get(context, name
                                + SECOND_SELECT_NAME));
                        cal.set(Calendar.SECOND, inputSecond);
                    }
                }
            }
            return (Calendar) cal.clone();
        } catch (NumberFormatException nfe) {
            return null;
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Writes a time under the same keys getUserSelectedTime reads, so the next read returns it as
     * if the user had entered it. Fields finer than the granularity are not written and are zero
     * on that read. The caller's calendar is switched to the default time zone.
     */
    public static void setSelectedTime(Context context, String name,
            Calendar selectedTime, int displayGranularity) {
        assert displayGranularity > 0;
        assert selectedTime != null;
        selectedTime.setTimeZone(TimeZone.getDefault());
        Gadget.set(context, name + DISPLAY_GRANULARITY_STRING, Integer
                .toString(displayGranularity));
        ResourceBundle bundle = context.getBundle();
        String uiInputFormat = bundle.getString("DateSelectG.date.format");
        String date_format = (new MessageFormat(uiInputFormat))
                .format(new String[] { "yyyy", "MM", "dd" });
        String dateStr = (new SimpleDateFormat(date_format, context.getLocale())).format(selectedTime
                .getTime());
        Gadget.set(context, name + DATE_TEXTBOX_NAME, dateStr);

        // Uses the same nesting as getUserSelectedTime: hour below one day, minute below one hour,
        // second below one minute.
        if (displayGranularity < SECONDS_PER_DAY) {
            Gadget.set(context, name + HOUR_SELECT_NAME, Integer
                    .toString(selectedTime.get(Calendar.HOUR_OF_DAY)));
            if (displayGranularity < SECONDS_PER_HOUR) {
                Gadget.set(context, name + MINUTE_SELECT_NAME, Integer
                        .toString(selectedTime.get(Calendar.MINUTE)));

                if (displayGranularity < SECONDS_PER_MINUTE) {
                    Gadget.set(context, name + SECOND_SELECT_NAME, Integer
                            .toString(selectedTime.get(Calendar.SECOND)));
                }
            }
        }
    }

    /**
     * Default time zone; the display granularity is one day.
     */
    public DateSelectG(Context context, String name, String label,
            Calendar selectedTime) {
        this(context, name, label, selectedTime, SECONDS_PER_DAY);
    }

    /**
     * Default time zone.
     * 
     * @param selectedTime
     *            (needed to have the Time Zone)
     * @param displayGranularity
     *            the granularity in UI elements that will be shown. Ex: 1
     *            second, 30 seconds, 1 hour, 1 day, etc... valid numbers are in
     *            the set of numbers that divide evenly into seconds per day.
     */
    public DateSelectG(Context context, String name, String label,
            Calendar selectedTime, int displayGranularity) {
        // The delegated constructor has already read the request against a default of now. This
        // call replaces the default and reads again, and a user-selected time still wins.
        this(context, name, label, displayGranularity);

        assert selectedTime != null;
        setSelectedTimeDefault(selectedTime);
        determineSelectedTime();
    }

    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        // The flag is kept here because the text box and selects are created only at render time
        // and read it then.
        myIsDisabled = disabled;
    }

    /**
     * Time zone is default.
     * 
     * @param name
     *            a name that is unique within all the FormElements on the page.
     * @param displayGranularity
     *            the granularity in UI elements that will be shown. Ex: 1
     *            second, 30 seconds, 1 hour, 1 day, etc... valid numbers are in
     *            the set of numbers that divide evenly into seconds per day.
     */
    public DateSelectG(Context context, String name, String label,
            int displayGranularity) {
        super(context, name, "");
        this.myBundle = context.getBundle();
        assert context != null;
        assert name != null;
        assert label != null;
        assert displayGranularity > 0;

        // Must be set before setSelectedTimeDefault, which truncates the default to this
        // granularity.
        myDisplayGranularity = displayGranularity;
        myLabel = label;
        // The starting default is the current time. determineSelectedTime then prefers any time
        // submitted with the request.
        setSelectedTimeDefault((Calendar) Calendar.getInstance().clone());
        determineSelectedTime();
    }

    protected void addFormChangeEvents() {
        return;
    }

    private void createDateTextBox() {
        String uiInputFormat = myBundle.getString("DateSelectG.date.format");
        String year_hint = myBundle.getString("DateSelectG.date.year.hint");
        String month_hint = myBundle.getString("DateSelectG.date.month.hint");
        String day_hint = myBundle.getString("DateSelectG.date.day.hint");
        // The hint fills the same localized pattern with localized year, month and day words, so
        // it shows the order that parsing expects.
        String uiInputHint = (new MessageFormat(uiInputFormat))
                .format(new String[] { year_hint, month_hint, day_hint });

        myDateTextBox = new TextEditG(getContext(), getName()
                + DATE_TEXTBOX_NAME, myLabel, 10, 10);
        myDateTextBox.setHint(uiInputHint, true);
        MessageFormat format_help = new MessageFormat(myBundle
                .getString("DateSelectG.date.hover.format"));
        myDateTextBox.setTitle(format_help
                .format(new String[] { uiInputHint }));
        myDateTextBox.setRequired(true);
        // setOnblurJS forwards to myDateTextBox, so this must come after the text box is created.
        if (mySubmitOnBlur) {
            setOnblurJS(FORM_SUBMIT_JS);
        }
        if (myIsDisabled) {
            myDateTextBox.setDisplayOnly(myIsDisabled);
            myDateTextBox.setDisabled(myIsDisabled);
        }
    }

    /**
     * Create the specific selection gadgets based on the display granularity.
     */
    private void createSelectionGadgets() {
        // A finer granularity also creates every coarser select. Below a minute gives hour, minute
        // and second; below an hour gives hour and minute; below a day gives hour only; a day or
        // more gives just the text box. Each assert requires the granularity to divide the next
        // larger unit evenly, so option steps land on it.
        createDateTextBox();
        if (myDisplayGranularity < SECONDS_PER_MINUTE) {
            assert SECONDS_PER_MINUTE % myDisplayGranularity == 0;
            myShowToSeconds = true;
            mySecondSelect = new SelectG(getContext(), getName()
                    + SECOND_SELECT_NAME, "", 1);
            myMinuteSelect = new SelectG(getContext(), getName()
                    + MINUTE_SELECT_NAME, "", 1);
            myHourSelect = new SelectG(getContext(), getName()
                    + HOUR_SELECT_NAME, "", 1);
        } else if (myDisplayGranularity < SECONDS_PER_HOUR) {
            assert SECONDS_PER_HOUR % myDisplayGranularity == 0;
            myShowToMinutes = true;
            myMinuteSelect = new SelectG(getContext(), getName()
                    + MINUTE_SELECT_NAME, "", 1);
            myHourSelect = new SelectG(getContext(), getName()
                    + HOUR_SELECT_NAME, "", 1);
        } else if (myDisplayGranularity < SECONDS_PER_DAY) {
            assert SECONDS_PER_DAY % myDisplayGranularity == 0;
            myShowToHours = true;
            myHourSelect = new SelectG(getContext(), getName()
                    + HOUR_SELECT_NAME, "", 1);
        }
    }

    /**
     * The request's time is preferred. Otherwise the default is used and myUserSelected is
     * cleared, so later default changes take effect.
     */
    private void determineSelectedTime() {
        Calendar inputCal = DateSelectG.getUserSelectedTime(getContext(),
                getName());
        if (inputCal != null) {
            mySelectedTime = inputCal;
            myUserSelected = true;
        } else {
            myUserSelected = false;
            setSelectedTimeDefault(myDefaultSelectedTime);
        }
    }

    /**
     * Each list index becomes a layout column in populateDateSelect. The order here is therefore
     * the on-screen order: text box, space, hour, colon, minute, colon, second.
     */
    private ArrayList getDisplayElements() {
        int i = 0;
        ArrayList displayElements = new ArrayList();
        displayElements.add(i++, myDateTextBox);
        populateDateTextBox();

        if (myShowToHours || myShowToMinutes || myShowToSeconds) {
            /*
             * displays H or H:M or H:M:S
             */
            StringG space_str = new StringG(getContext(), getName() + "_space",
                    "\u00a0");
            displayElements.add(i++, space_str);
            if (myIsDisabled) {
                myHourSelect.setDisabled(true);
            }
            displayElements.add(i++, myHourSelect);
            populateHourSelect();
            if (myShowToMinutes || myShowToSeconds) {
                StringG colon_str = new StringG(getContext(), getName()
                        + "_colon", ":");
                displayElements.add(i++, colon_str);
                displayElements.add(i++, myMinuteSelect);
                populateMinuteSelect();
                if (myShowToSeconds) {
                    StringG colon_str2 = new StringG(getContext(), getName()
                            + "_colon2", ":");
                    displayElements.add(i++, colon_str2);
                    displayElements.add(i++, mySecondSelect);
                    populateSecondSelect();
                }
            }
        }

        /*
         * sanity checks - currently just a stub
         */
        if (!isValidSelection()) {
            /*
             * If the users input was invalid, indicate it.
             */
            setInvalid(true);
        } else {
            setInvalid(false);
        }

        return displayElements;
    }

    /**
     * Put the selected time into the date text box.
     */
    private void populateDateTextBox() {
        String uiInputFormat = myBundle.getString("DateSelectG.date.format");
        String date_format = (new MessageFormat(uiInputFormat))
                .format(new String[] { "yyyy", "MM", "dd" });
        String dateStr = (new SimpleDateFormat(date_format, getContext().getLocale()))
                .format(mySelectedTime.getTime());
        myDateTextBox.setValue(dateStr);
        myDateTextBox.setInvalid(!isValidSelection());
    }

    /**
     * TODO: Stub for user input sanity checks - a page that knows UI date start
     * restrictions could set it to something else
     */
    private boolean isValidSelection() {
        return true;
    }

    /**
     * @param submitOnBlur
     *            true if the page should submit when individual elements
     *            change.
     */
    public void setSubmitOnBlur(boolean submitOnBlur) {
        mySubmitOnBlur = submitOnBlur;
    }

    public boolean isSubmitOnBlur() {
        return mySubmitOnBlur;
    }

    /**
     * Every call recreates the gadgets and repopulates them from mySelectedTime.
     * getUserSelectedTime needs the hidden granularity field to read anything back on the next
     * request.
     */
    public NodeList getInputObjectNodeList(Document doc) {
        GNodeList nodelist = new GNodeList(doc);
        populateDateSelect();
        HiddenInputG hidden = new HiddenInputG(getContext(), getName()
                + DISPLAY_GRANULARITY_STRING, Integer
                .toString(myDisplayGranularity));
        hidden.setValue(Integer.toString(myDisplayGranularity));
        nodelist.add(hidden.getNodeList(doc));
        nodelist.add(myDateLayout.getNodeList(doc));
        return nodelist;
    }

    /**
     * Returns a copy, so callers cannot change the stored selection.
     */
    public Calendar getSelectedTime() {
        return (Calendar) this.mySelectedTime.clone();
    }

    private void populateDateSelect() {
        createSelectionGadgets();
        ArrayList disp = getDisplayElements();
        myDateLayout = new LayoutG(getContext(), getName() + "_dateLayout",
                disp.size(), false);
        myDateLayout.addTableAttr("border", "0");
        myDateLayout.addTableAttr("cellspacing", "1");
        myDateLayout.addTableAttr("cellpadding", "1");
        for (int i = 0; i < disp.size(); i++) {
            myDateLayout.setCell(0, i, (Gadget) disp.get(i));
        }
    }

    /**
     * Works only once myDateTextBox exists, that is after createDateTextBox has run.
     */
    public void setOnblurJS(String anOnblurJS) {
        myDateTextBox.setOnblurJS(anOnblurJS);
    }

    /**
     * Populates the hourSelect based on the mySelectedTime and the
     * myDisplayGranularity.
     */
    private void populateHourSelect() {
        // set the default value to the hour at which point something got
        // selected
        myHourSelect.setValue(Integer.toString(mySelectedTime
                .get(Calendar.HOUR_OF_DAY)));

        // With hour granularity the step is granularity/3600; 10,800 seconds gives 00, 03, ...,
        // 21. Finer granularities list every hour.
        int hourStep = 1;
        if (this.myShowToHours) {
            hourStep = myDisplayGranularity / SECONDS_PER_HOUR;
        }

        NumberFormat numFormat = NumberFormat.getIntegerInstance();
        numFormat.setMinimumIntegerDigits(2);
        // Labels are zero-padded ("05") but values are plain ("5"). That matches the value set
        // from HOUR_OF_DAY and what Integer.parseInt reads back.
        for (int hour = 0; hour < HOURS_PER_DAY; hour += hourStep) {
            myHourSelect.addOption(numFormat.format(hour), Integer
                    .toString(hour));
        }
        // A disabled select never gets the submit script.
        if (myIsDisabled) {
            myHourSelect.setDisabled(true);
        } else if (mySubmitOnBlur) {
            myHourSelect.setOnchangeJS(FORM_SUBMIT_JS);
        }
    }

    /**
     * Populates the minuteSelect based on the mySelectedTime and the
     * myDisplayGranularity.
     */
    private void populateMinuteSelect() {
        // set the default value to the minute at which point something got
        // selected
        myMinuteSelect.setValue(Integer.toString(mySelectedTime
                .get(Calendar.MINUTE)));
        int minuteStep = 1;
        // Only minute granularity steps the minutes; 900 seconds gives 00, 15, 30, 45. Second
        // granularity lists every minute.
        if (this.myShowToMinutes) {
            minuteStep = myDisplayGranularity / SECONDS_PER_MINUTE;
        }

        NumberFormat numFormat = NumberFormat.getIntegerInstance();
        numFormat.setMinimumIntegerDigits(2);
        for (int minute = 0; minute < MINUTES_PER_HOUR; minute += minuteStep) {
            myMinuteSelect.addOption(numFormat.format(minute), Integer
                    .toString(minute));
        }
        if (myIsDisabled) {
            myMinuteSelect.setDisabled(true);
        } else if (mySubmitOnBlur) {
            myMinuteSelect.setOnchangeJS(FORM_SUBMIT_JS);
        }
    }

    /**
     * Populates the secondSelect based on the mySelectedTime and the
     * myDisplayGranularity.
     */
    private void populateSecondSelect() {
        int startSecond = 0;
        int stopSecond = SECONDS_PER_MINUTE;

        // set the default value to the second at which point something got
        // selected
        mySecondSelect.setValue(Integer.toString(mySelectedTime
                .get(Calendar.SECOND)));

        NumberFormat numFormat = NumberFormat.getIntegerInstance();
        numFormat.setMinimumIntegerDigits(2);
        // This runs only when the granularity is below 60, so the granularity itself is the step;
        // 15 gives 00, 15, 30, 45.
        for (int second = startSecond; second < stopSecond; second += myDisplayGranularity) {
            mySecondSelect.addOption(numFormat.format(second), Integer
                    .toString(second));
        }
        if (myIsDisabled) {
            mySecondSelect.setDisabled(true);
        } else if (mySubmitOnBlur) {
            mySecondSelect.setOnchangeJS(FORM_SUBMIT_JS);
        }
    }

    /**
     * Primarily called from post-process code. Sets the new time that will be
     * displayed next time around.
     * 
     * @param cal
     *            the time selected during post-processing
     */
    public void setSelectedTime(Calendar cal) {
        /*
         * Display the time selected by the user, whether its valid or invalid -
         * but the default values should also be valid
         */
        DateSelectG.setSelectedTime(getContext(), getName(), cal,
                myDisplayGranularity);
        // The time is read back from the request, so mySelectedTime is the round-tripped value,
        // truncated to the displayed fields, and counts as user-selected.
        determineSelectedTime();
    }

    /**
     * The default selected time is not the time the page will use during the
     * next request, rather this value will only be used if a user-selected time
     * is unavailable.
     * 
     * @param cal
     *            the default time. Cannot be null.
     */
    public void setSelectedTimeDefault(Calendar cal) {
        assert cal != null;
        // Stored as a copy, so later changes to the caller's calendar do not leak in.
        myDefaultSelectedTime = (Calendar) cal.clone();

        // Once a user time is in effect, the default serves only later fallbacks.
        if (!myUserSelected) {
            mySelectedTime = (Calendar) myDefaultSelectedTime.clone();
            mySelectedTime.set(Calendar.MILLISECOND, 0);
            // clear the fields finer than the display granularity, and round the finest field
            // shown down to a step of its select
            int field = Calendar.SECOND;
            int step = myDisplayGranularity;
            if (myDisplayGranularity >= SECONDS_PER_MINUTE) {
                mySelectedTime.set(Calendar.SECOND, 0);
                field = Calendar.MINUTE;
                step = myDisplayGranularity / SECONDS_PER_MINUTE;
                if (myDisplayGranularity >= SECONDS_PER_HOUR) {
                    mySelectedTime.set(Calendar.MINUTE, 0);
                    field = Calendar.HOUR_OF_DAY;
                    step = myDisplayGranularity / SECONDS_PER_HOUR;
                    if (myDisplayGranularity >= SECONDS_PER_DAY) {
                        mySelectedTime.set(Calendar.HOUR_OF_DAY, 0);
                    }
                }
            }
            mySelectedTime.set(field, mySelectedTime.get(field) - mySelectedTime.get(field) % step);
        }
    }
}
