package com.zenlavia.trust.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlavia.trust.net.listeners.OnGetExtParaListener;

import java.util.Map;

import org.tengxin.sv.x;
import org.tengxin.sv.y;

class GetExtParaCmd$1 extends x {
   final GetExtParaCmd cmd;
   final OnGetExtParaListener listener;

   GetExtParaCmd$1(GetExtParaCmd cmd, OnGetExtParaListener listener) {
      this.cmd = cmd;
      this.listener = listener;
   }

   @Override
   public void onFailure(int code, y obj, String owner) {
      // Failure is posted on mHandler with owner as the message.
      this.cmd.mHandler.post(new GetExtParaCmd$1$4(this, owner));
   }

   @Override
   public void onSuccess(int code, y obj, String owner) {
      // Any exception here, such as a null return_msg or para map, is posted as a failure.
      try {
         GsonBuilder gsonBuilder = new GsonBuilder();
         Gson gson = gsonBuilder.setLenient().create();
         GetExtParaCmd$ResponseStructure structure = gson.fromJson(obj.getResult(), GetExtParaCmd$ResponseStructure.class);
         if("SUCCESS".equals(structure.getReturn_code())) {
            Map<String, String> ret = structure.getReturn_msg().getPara();
            // An empty para map is posted separately from a filled one.
            if(ret.size() > 0) {
               this.cmd.mHandler.post(new GetExtParaCmd$1$1(this, ret));
            } else {
               this.cmd.mHandler.post(new GetExtParaCmd$1$2(this));
            }
         } else {
            this.cmd.mHandler.post(new GetExtParaCmd$1$3(this, structure));
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.cmd.mHandler.post(new GetExtParaCmd$1$4(this, e.toString()));
      }

   }
}
