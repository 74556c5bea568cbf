// Stands in for AMap's AmapNaviParams: where a navigation goes and how.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private boolean useInnerVoice;
    private boolean multipleRouteNaviMode;
    private boolean needDestroyDriveManagerInstanceWhenNaviExit;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void setMultipleRouteNaviMode(boolean multipleRouteNaviMode) {
        this.multipleRouteNaviMode = multipleRouteNaviMode;
    }

    public void setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean need) {
        needDestroyDriveManagerInstanceWhenNaviExit = need;
    }

    @Override
    public String toString() {
        // These settings show up only here, in the text AmapNaviPage logs; nothing else reads
        // them.
        return "start=" + describe(start) + " ways=" + (ways == null ? 0 : ways.size()) + " end=" + describe(end)
                + " type=" + naviType + " innerVoice=" + useInnerVoice + " multipleRoutes=" + multipleRouteNaviMode
                + " destroyOnExit=" + needDestroyDriveManagerInstanceWhenNaviExit;
    }

    private static String describe(Poi poi) {
        if (poi == null) {
            return "current position";
        }
        return poi.getName() + "(" + poi.getCoordinate().latitude + "," + poi.getCoordinate().longitude + ")";
    }
}
