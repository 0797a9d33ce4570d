/*
 * Stand-in for org.apache.ibatis.session.ReturnResultHandler, which no MyBatis release holds:
 * a ResultHandler that hands back the list it fills (implemented by twdpe-dal's ListResultHandler).
 */
package org.apache.ibatis.session;

import java.util.List;

public interface ReturnResultHandler extends ResultHandler {

    List getResultList();
}
