package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.MyApplication;

import java.util.List;

import api.RemoteApi;

/**
 * The provinces, cities and districts that address pickers offer, from the region list
 * (UrlConfig.getRegionListUrl). The first ask starts loading them and answers null; later asks
 * answer the loaded list.
 */
public final class AreaDataRepository {
    private static List<AreaDataBean.AreaDataDTO> areas;
    private static boolean loading;

    private AreaDataRepository() {
    }

    public static synchronized List<AreaDataBean.AreaDataDTO> getAreas() {
        if (areas == null && !loading) {
            loading = true;
            RemoteApi.observeAreaData(UrlConfig.getInstance().getRegionListUrl(MyApplication.getInstance()))
                    .subscribe(bean -> {
                        synchronized (AreaDataRepository.class) {
                            areas = bean.getData();
                            loading = false;
                        }
                    }, error -> {
                        synchronized (AreaDataRepository.class) {
                            loading = false;
                        }
                    });
        }
        return areas;
    }
}
