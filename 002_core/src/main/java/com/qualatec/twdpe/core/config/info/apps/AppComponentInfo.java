/*
 * Plain mutable bean holding two independent string settings, an object factory value and a
 * datamap switch value; there is no validation or default, so each getter returns whatever the
 * matching setter last stored, or null if it was never set.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class AppComponentInfo
{

    private static final long serialVersionUID = 629904472986102670L;

    private String objectFactory;

    private String datamapSwitch;

    public String getObjectFactory()
    {
        return objectFactory;
    }

    public void setObjectFactory(String objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public String getDatamapSwitch()
    {
        return datamapSwitch;
    }

    public void setDatamapSwitch(String datamapSwitch)
    {
        this.datamapSwitch = datamapSwitch;
    }

}
