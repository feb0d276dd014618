package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * Represents a pushbutton's behavior.
 */
public class PushBehavior extends Behavior
{

     private String downLabel;
     private String rolloverLabel;


     PushBehavior( int value )
     {
         super( value );
     }

    /**
     * Intializes a new instance of
     * the <see cref="PushBehavior">PushBehavior</see> class.
     *
     * @param downLabel
     *            <p>
     *            A string that represents the button's label
     *            when down.
     *            </p>
     */
    public PushBehavior( String downLabel )
    {
        this( 80 );
        this.downLabel = downLabel;
    }

    /**
     * Intializes a new instance of
     * the <see cref="PushBehavior">PushBehavior</see> class.
     *
     * @param downLabel
     *            <p>
     *            A string that represents the button's label
     *            when down.
     *            </p>
     *
     * @param rolloverLabel
     *            <p>
     *            A string that represents the button's label
     *            when rolled over.
     *            </p>
     */
     public PushBehavior( String downLabel, String rolloverLabel )
     {
         this( 80 );
         this.downLabel = downLabel;
         this.rolloverLabel = rolloverLabel;
     }

     /**
     * Represents the button's down label.
     */
     public String getDownLabel( )
     {
         return downLabel;
     }

     /**
     * See <code>DownLabel</code> property.
     */
     public void setDownLabel( String value )
     {
         downLabel = value;
     }

     /**
     * Represents the button's rollover label.
     */
     public String getRolloverLabel( )
     {
         return rolloverLabel;
     }

     /**
     * See <code>RolloverLabel</code> property.
     */
     public void setRolloverLabel( String value )
     {
         rolloverLabel = value;
     }
}
