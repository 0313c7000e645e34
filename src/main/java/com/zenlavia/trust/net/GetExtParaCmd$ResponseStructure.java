package com.zenlavia.trust.net;

import com.zenlavia.trust.data.ExtParaInfo;

class GetExtParaCmd$ResponseStructure {
   private String return_code;
   private ExtParaInfo return_msg;
   private String err_detail;

   public String getReturn_code() {
      return this.return_code;
   }

   public ExtParaInfo getReturn_msg() {
      return this.return_msg;
   }

   public String getErr_detail() {
      return this.err_detail;
   }
}
