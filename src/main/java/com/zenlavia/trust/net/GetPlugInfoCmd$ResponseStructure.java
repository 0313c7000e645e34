package com.zenlavia.trust.net;

import com.zenlavia.trust.data.PlugListInfo;

class GetPlugInfoCmd$ResponseStructure {
   private String return_code;
   private PlugListInfo return_msg;
   private String err_detail;

   public String getReturn_code() {
      return this.return_code;
   }

   public PlugListInfo getReturn_msg() {
      return this.return_msg;
   }

   public String getErr_detail() {
      return this.err_detail;
   }
}
