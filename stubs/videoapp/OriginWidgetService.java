/*
 * Stand-in for the video app's widget data service, which cannot be had here: the service side of
 * IOriginWidgetInterface, holding a signed-in flag and the two lists that its creator hands it.
 */
package videoapp;

import android.os.RemoteException;

import com.tencent.qqlive.widget.IOriginWidgetInterface;
import com.tencent.qqlive.widget.IResultListener;
import com.tencent.qqlive.widget.VideoDataBean;

import java.util.List;

public class OriginWidgetService extends IOriginWidgetInterface.Stub {
    public volatile boolean login;
    /**
     * The followed shows.
     */
    public volatile List<VideoDataBean> verticalData;
    /**
     * The watch history.
     */
    public volatile List<VideoDataBean> horizontalData;

    public OriginWidgetService(boolean login, List<VideoDataBean> verticalData, List<VideoDataBean> horizontalData) {
        this.login = login;
        this.verticalData = verticalData;
        this.horizontalData = horizontalData;
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public void requestVerticalData(IResultListener listener) throws RemoteException {
        listener.resultData(verticalData);
    }

    @Override
    public void requestHorizontalData(IResultListener listener) throws RemoteException {
        listener.resultData(horizontalData);
    }
}
