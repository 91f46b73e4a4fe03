/*
 * Builds an AreaReply whose data list is parsed by GsonUtil from the bundled asset
 * json/zsjs_area.txt. If opening or reading the asset throws IOException, the stack trace is
 * printed and the reply is returned with data left unset.
 */
package com.pelvolin.lighthouse.competition.biz;

import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.competition.entity.AreaReply;

import java.io.IOException;

public class AreaBiz {
    public static AreaReply receiveArea() {
        AreaReply areaReply = new AreaReply();
        try {
            areaReply.data = GsonUtil.stringToList(
                    FileUtil.readFileStr(App.APP_CONTEXT.getAssets().open("json/zsjs_area.txt")),
                    AreaReply.AreaBean.class
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return areaReply;
    }
}
