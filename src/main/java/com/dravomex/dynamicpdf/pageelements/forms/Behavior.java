package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * The behavior is how the form should respond when it is triggered to display.
 */
public class Behavior {

    static final int NONE_CODE = 78;

    static final int INVERT_CODE = 73;

    static final int OUTLINE_CODE = 79;

    static final int PUSH_CODE = 80;

    /**
     * A static field to represent no behavior.  Activation of the button will have
     * no visible effect.
    **/
    public static Behavior NONE = new Behavior(Behavior.NONE_CODE);

    /**
     * A static field to represent an invert behavior.
    **/
    public static Behavior INVERT = new Behavior(Behavior.INVERT_CODE);

    /**
     * A static field to represent an outline behavior.
    **/
    public static Behavior OUTLINE = new Behavior(Behavior.OUTLINE_CODE);

    /**
     * A static field to represent push behavior.
    **/
    public static PushBehavior PUSH = new PushBehavior(Behavior.PUSH_CODE);

    /**
     * Creates an instance of push behavior that defines the normal label.
     *
     * @param label A String value representing the normal state.
    **/
    public static PushBehavior createPush(String label) {
        return new PushBehavior(label);
    }

    /**
     * Creates an instance of push behavior that defines the normal and push label.
     *
     * @param label A String value representing the normal state.
     * @param downLabel A String value representing the push state.
    **/
    public static PushBehavior createPush(String label, String downLabel) {
        return new PushBehavior(label, downLabel);
    }

    private int code;

    Behavior(int code) {
        this.code = code;
    }

    int getCode() {
        return this.code;
    }

}
