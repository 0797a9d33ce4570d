/*
 * Route definition that links a domain to a ref; setting either one also fills the inherited id or
 * name while that is still null.
 */
package com.qualatec.twdpe.core.config.info.db.route;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

public class DbDefine extends ConfigBaseInfo
{

    private static final long serialVersionUID = 1L;
    private String domain;
    private String ref;

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
        // Only a null id is replaced, so an id set earlier wins; setDomain("orders") on a fresh
        // instance makes the id "orders" too.
        if (getId() == null)
        {
            this.setId(domain);
        }
    }

    public String getRef()
    {
        return ref;
    }

    public void setRef(String ref)
    {
        this.ref = ref;
        // The name falls back to the ref only while no name exists, so a later setRef leaves an
        // existing name alone.
        if (getName() == null)
        {
            this.setName(ref);
        }
    }

}
