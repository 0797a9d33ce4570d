/*
 * Takes ContentFilterService from the started component context and checks that the configured
 * keywords are masked by replaceText and detected by checkText. Both calls read the text under the
 * key Text and answer under RESULT.
 */
package com.qualatec.twdpe.base.contentfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.base.contentfilter.service.ContentFilterService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;

import org.junit.AfterClass;
import org.junit.Test;

public class ContentFilterServiceTest {

    /**
     * Shuts the shared context down once, after every test of the class has run.
     */
    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    static IData text(String text) {
        IData data = new DataMap();
        data.put("Text", text);
        return data;
    }

    @Test
    public void configuredKeywordsAreMaskedAndFound() throws Exception {
        ContentFilterService service = (ContentFilterService) ContextManager.getComponentManager()
                .getComponent(ContentFilterService.class.getName());
        // Every occurrence is masked, here both 赌博 and the 毒品 between them, each as **.
        assertEquals("拒绝**和**, 远离**", service.replaceText(text("拒绝赌博和毒品, 远离赌博")).getString("RESULT"));
        assertTrue(service.checkText(text("网络诈骗")).getBoolean("RESULT"));
        assertFalse(service.checkText(text("正常消息")).getBoolean("RESULT"));
    }
}
