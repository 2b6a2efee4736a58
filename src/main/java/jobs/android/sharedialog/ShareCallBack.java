package jobs.android.sharedialog;

/**
 * Told when a share through ShareTool went through.
 */
public interface ShareCallBack {
    void shareCallBackSuccess();
}
