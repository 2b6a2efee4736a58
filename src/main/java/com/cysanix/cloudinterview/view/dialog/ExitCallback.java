package com.cysanix.cloudinterview.view.dialog;

/**
 * Choices of the room's exit dialog.
 */
public interface ExitCallback {
    void onPauseOrContinueClick();

    void onLeaveClick();

    void onEndClick();
}
