package com.zenlavia.trust.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlavia.trust.data.PlugInfo;
import com.zenlavia.trust.net.listeners.OnGetPlugInfoListener;

import java.util.List;

import org.tengxin.sv.x;
import org.tengxin.sv.y;

class GetPlugInfoCmd$1 extends x {
   final GetPlugInfoCmd cmd;
   final OnGetPlugInfoListener listener;

   GetPlugInfoCmd$1(GetPlugInfoCmd cmd, OnGetPlugInfoListener listener) {
      this.cmd = cmd;
      this.listener = listener;
   }

   @Override
   public void onFailure(int code, y obj, String owner) {
      this.cmd.mHandler.post(new GetPlugInfoCmd$1$5(this, owner));
      Log.d("getpluginfoerror", owner);
   }

   @Override
   public void onSuccess(int code, y obj, String owner) {
      Log.d("getpluginfosuc", obj.getResult());

      try {
         GsonBuilder gsonBuilder = new GsonBuilder();
         Gson gson = gsonBuilder.setLenient().create();
         GetPlugInfoCmd$ResponseStructure structure = gson.fromJson(obj.getResult(), GetPlugInfoCmd$ResponseStructure.class);
         // Under SUCCESS, return_msg must be non-null or this check throws, and the catch posts
         // it as a failure.
         if(!"SUCCESS".equals(structure.getReturn_code()) || structure.getReturn_msg().records_number <= 0) {
            // Exactly zero records is reported as "none found" even under a non-SUCCESS code.
            // After that, err_detail is checked, and then a generic failure is used.
            if(structure.getReturn_msg() != null && structure.getReturn_msg().getRecords_number() == 0) {
               this.cmd.mHandler.post(new GetPlugInfoCmd$1$2(this));
            } else if(structure.getErr_detail() != null) {
               this.cmd.mHandler.post(new GetPlugInfoCmd$1$3(this, structure));
            } else {
               this.cmd.mHandler.post(new GetPlugInfoCmd$1$4(this));
            }
         } else {
            // Reached only with SUCCESS and a record count above zero.
            List<PlugInfo> plugs = structure.getReturn_msg().getList();
            this.cmd.mHandler.post(new GetPlugInfoCmd$1$1(this, plugs));
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.cmd.mHandler.post(new GetPlugInfoCmd$1$5(this, e.toString()));
      }

   }
}
