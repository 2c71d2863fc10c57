package tabstate;

import gecko.GeckoTab;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import models.TabInfo;
import models.TabModel;

/** The open tabs as the tab lists show them. */
public class TabListMapper implements Function1<List<GeckoTab>, List<TabModel>> {

    @Override
    public List<TabModel> invoke(List<GeckoTab> tabs) {
        List<TabModel> models = new ArrayList<>();
        for (GeckoTab tab : tabs) {
            TabInfo info = tab.info;
            TabModel model = new TabModel();
            model.id = info.id;
            model.sessionId = info.sessionId;
            model.title = info.title;
            model.url = info.getUrl();
            model.timestamp = info.timestamp;
            models.add(model);
        }
        return models;
    }
}
