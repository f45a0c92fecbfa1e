package org.wordpress.android.editor;

/**
 * Listener for back presses from the IME of an EditText.
 */
public interface OnImeBackListener {
    /**
     * Called when the back button from the IME for the EditText has been pressed.
     *
     * @return Whether the click has been handled.
     */
    boolean onImeBack();
}
