/*
 * Holds integer constants that pair four attribute-id arrays with index positions into them, one
 * set per view kind. Each array lists attribute resource ids in a fixed order. Each index
 * constant, named after a view and an attribute, gives that attribute's position in the array with
 * the same view prefix. Nothing here runs or changes, and callers read an array and an index
 * together, so the two must stay in step. The three gesture view sets share one layout, while the
 * crop area set has its own shorter one.
 */
package com.alexvasilkov.gestures;

/**
 * Final holder class whose only member is the nested constant class; it declares no fields or
 * methods of its own.
 */
public final class GestureResourceIds {

  /**
   * Styleable attribute arrays and the indices of each attribute within them.
   */
  public static final class Styleable {
    /**
     * Crop area indices run 0 through 7 and address the eight entries of the CropAreaView array;
     * they have meaning only against that array, not against the gesture arrays.
     */
    public static final int CropAreaView_gest_aspect = 0;
    public static final int CropAreaView_gest_backgroundColor = 1;
    public static final int CropAreaView_gest_borderColor = 2;
    public static final int CropAreaView_gest_borderWidth = 3;
    /**
     * Worked example: rounded is 4, so it selects the fifth entry, the first of the second row of
     * four in the CropAreaView array.
     */
    public static final int CropAreaView_gest_rounded = 4;
    public static final int CropAreaView_gest_rulesHorizontal = 5;
    public static final int CropAreaView_gest_rulesVertical = 6;
    public static final int CropAreaView_gest_rulesWidth = 7;

    /**
     * Gesture frame layout indices run 0 through 21, one per entry of the 22-entry
     * GestureFrameLayout array, in the same attribute order as the image view and generic gesture
     * view sets below.
     */
    public static final int GestureFrameLayout_gest_animationDuration = 0;
    public static final int GestureFrameLayout_gest_boundsType = 1;
    public static final int GestureFrameLayout_gest_disableBounds = 2;
    public static final int GestureFrameLayout_gest_disableGestures = 3;
    public static final int GestureFrameLayout_gest_doubleTapEnabled = 4;
    public static final int GestureFrameLayout_gest_doubleTapZoom = 5;
    public static final int GestureFrameLayout_gest_exitEnabled = 6;
    public static final int GestureFrameLayout_gest_fillViewport = 7;
    public static final int GestureFrameLayout_gest_fitMethod = 8;
    public static final int GestureFrameLayout_gest_flingEnabled = 9;
    /**
     * Worked example: gravity is 10, so it selects the eleventh entry, the third in the third row
     * of four in the GestureFrameLayout array.
     */
    public static final int GestureFrameLayout_gest_gravity = 10;
    public static final int GestureFrameLayout_gest_maxZoom = 11;
    public static final int GestureFrameLayout_gest_minZoom = 12;
    public static final int GestureFrameLayout_gest_movementAreaHeight = 13;
    public static final int GestureFrameLayout_gest_movementAreaWidth = 14;
    public static final int GestureFrameLayout_gest_overscrollX = 15;
    public static final int GestureFrameLayout_gest_overscrollY = 16;
    public static final int GestureFrameLayout_gest_overzoomFactor = 17;
    public static final int GestureFrameLayout_gest_panEnabled = 18;
    public static final int GestureFrameLayout_gest_restrictRotation = 19;
    public static final int GestureFrameLayout_gest_rotationEnabled = 20;
    public static final int GestureFrameLayout_gest_zoomEnabled = 21;

    /**
     * Same 0 to 21 numbering as the frame layout set, so each GestureImageView constant equals its
     * GestureFrameLayout counterpart; reordering one list without the other would break that
     * match.
     */
    public static final int GestureImageView_gest_animationDuration = 0;
    public static final int GestureImageView_gest_boundsType = 1;
    public static final int GestureImageView_gest_disableBounds = 2;
    public static final int GestureImageView_gest_disableGestures = 3;
    public static final int GestureImageView_gest_doubleTapEnabled = 4;
    public static final int GestureImageView_gest_doubleTapZoom = 5;
    public static final int GestureImageView_gest_exitEnabled = 6;
    public static final int GestureImageView_gest_fillViewport = 7;
    public static final int GestureImageView_gest_fitMethod = 8;
    public static final int GestureImageView_gest_flingEnabled = 9;
    public static final int GestureImageView_gest_gravity = 10;
    public static final int GestureImageView_gest_maxZoom = 11;
    public static final int GestureImageView_gest_minZoom = 12;
    public static final int GestureImageView_gest_movementAreaHeight = 13;
    public static final int GestureImageView_gest_movementAreaWidth = 14;
    public static final int GestureImageView_gest_overscrollX = 15;
    public static final int GestureImageView_gest_overscrollY = 16;
    public static final int GestureImageView_gest_overzoomFactor = 17;
    public static final int GestureImageView_gest_panEnabled = 18;
    public static final int GestureImageView_gest_restrictRotation = 19;
    public static final int GestureImageView_gest_rotationEnabled = 20;
    public static final int GestureImageView_gest_zoomEnabled = 21;

    /**
     * Generic gesture view indices repeat the same 0 to 21 layout and address the GestureView
     * array.
     */
    public static final int GestureView_gest_animationDuration = 0;
    public static final int GestureView_gest_boundsType = 1;
    public static final int GestureView_gest_disableBounds = 2;
    public static final int GestureView_gest_disableGestures = 3;
    public static final int GestureView_gest_doubleTapEnabled = 4;
    public static final int GestureView_gest_doubleTapZoom = 5;
    public static final int GestureView_gest_exitEnabled = 6;
    public static final int GestureView_gest_fillViewport = 7;
    public static final int GestureView_gest_fitMethod = 8;
    public static final int GestureView_gest_flingEnabled = 9;
    public static final int GestureView_gest_gravity = 10;
    public static final int GestureView_gest_maxZoom = 11;
    public static final int GestureView_gest_minZoom = 12;
    public static final int GestureView_gest_movementAreaHeight = 13;
    public static final int GestureView_gest_movementAreaWidth = 14;
    public static final int GestureView_gest_overscrollX = 15;
    public static final int GestureView_gest_overscrollY = 16;
    public static final int GestureView_gest_overzoomFactor = 17;
    public static final int GestureView_gest_panEnabled = 18;
    public static final int GestureView_gest_restrictRotation = 19;
    public static final int GestureView_gest_rotationEnabled = 20;
    /**
     * The largest index, 21, selects the last entry of a 22-entry array; adding an attribute needs
     * a new index and a new array entry added together.
     */
    public static final int GestureView_gest_zoomEnabled = 21;

    /**
     * Eight ids in the order the CropAreaView index constants expect; reordering entries without
     * renumbering those constants would make a lookup return a different attribute.
     */
    public static final int[] CropAreaView = new int[] {
        0x7f0400f0, 0x7f0400f1, 0x7f0400f2, 0x7f0400f3,
        0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b
    };
    /**
     * Twenty-two ids in the order the GestureFrameLayout constants expect; the first entry pairs
     * with animation duration at index 0 and the last with zoom enabled at index 21.
     */
    public static final int[] GestureFrameLayout = new int[] {
        0x7f0400ef, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6,
        0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa,
        0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe,
        0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102,
        0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106,
        0x7f040107, 0x7f04010c
    };
    /**
     * Holds the same 22 ids in the same order as GestureFrameLayout, so both arrays give the same
     * attribute at any given index.
     */
    public static final int[] GestureImageView = new int[] {
        0x7f0400ef, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6,
        0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa,
        0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe,
        0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102,
        0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106,
        0x7f040107, 0x7f04010c
    };
    /**
     * A third copy of that 22-entry list, paired with the GestureView index constants above.
     */
    public static final int[] GestureView = new int[] {
        0x7f0400ef, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6,
        0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa,
        0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe,
        0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102,
        0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106,
        0x7f040107, 0x7f04010c
    };
  };
};
