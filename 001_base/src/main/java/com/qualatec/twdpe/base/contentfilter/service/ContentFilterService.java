/*
 * Wraps a keyword filter behind two map-in, map-out calls: each reads the "Text" entry from the
 * request IData, hands it to the injected IKeywordFilter, and returns a new DataMap holding the
 * filter's answer under "RESULT". The filter must be set through setiKeywordFilter before either
 * call; the service keeps no other state.
 */
package com.qualatec.twdpe.base.contentfilter.service;

import com.qualatec.twdpe.base.contentfilter.IKeywordFilter;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

public class ContentFilterService
{
    /** 过滤器 */
    private IKeywordFilter iKeywordFilter;

    /**
     * 替换敏感词
     * @param dataMap
     * @return
     * @throws BizBaseException
     */
    public IData replaceText(IData dataMap) throws BizBaseException
    {
        String text = dataMap.getString("Text");
        String resultText = iKeywordFilter.replace(text);
        
        IData results = new DataMap();
        // Here RESULT holds the replaced string, while checkText stores a boolean under the same
        // key, so callers must read it by the call they made.
        results.put("RESULT", resultText);
        return results;
    }

    /**
     * 核查敏感词
     * @param dataMap
     * @return
     * @throws BizBaseException
     */
    public IData checkText(IData dataMap) throws BizBaseException
    {
        String text = dataMap.getString("Text");
        boolean result = iKeywordFilter.check(text);

        IData results = new DataMap();
        results.put("RESULT", result);
        return results;
    }

    /**
     * @return the iKeywordFilter
     */
    public IKeywordFilter getiKeywordFilter()
    {
        return iKeywordFilter;
    }

    /**
     * @param iKeywordFilter the iKeywordFilter to set
     */
    public void setiKeywordFilter(IKeywordFilter iKeywordFilter)
    {
        this.iKeywordFilter = iKeywordFilter;
    }
}
