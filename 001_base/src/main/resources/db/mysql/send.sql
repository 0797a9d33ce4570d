-- base.send: the SMS gateway table that the SMS SQL (sms-db in component.parameters sms-config) writes into;
-- SENDFLAG 1 = waiting or to resend, 0 = error (MessageConstants)
CREATE TABLE IF NOT EXISTS DP_SMS_SEND (
  SMSID      BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  MOBILENO   VARCHAR(32) NOT NULL,
  CONTENT    VARCHAR(2000) NOT NULL,
  SENDFLAG   INT NOT NULL DEFAULT 1,
  CREATETIME DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  SENDTIME   DATETIME
);
