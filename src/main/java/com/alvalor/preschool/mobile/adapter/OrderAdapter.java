/*
 * Binds a list of OrderInfo records to order rows that show the type, status, order number, price
 * and count, and gives each row two action labels. The order's status code picks the captions of
 * those labels. The click handlers then branch on that same caption text, so captions and handler
 * branches must match exactly. Most actions go to the hosting MyOrderActivity by row position. The
 * pay action instead starts PayActivity with the order details as extras, and the reminder action
 * runs only after a connectivity check.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.MyOrderActivity;
import com.alvalor.preschool.mobile.activity.PayActivity;
import com.alvalor.preschool.mobile.vo.OrderInfo;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Held by reference. The positions handed to the host activity index into this list, so the
	 * host must change it and refresh the adapter together.
	 */
	private ArrayList<OrderInfo> orderList;
	
	public OrderAdapter(Context context,ArrayList<OrderInfo> orderList)
	{
		this.context=context;
		this.orderList=orderList;
	}
	
	@Override
	public int getCount()
	{
		return orderList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only when
		// no convertView is offered; otherwise the cached views are reused, so every field below
		// must be rewritten on each bind.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order, null);
			
			holder.img=(ImageView)convertView.findViewById(R.id.img);
			holder.typeTv=(TextView)convertView.findViewById(R.id.type_tv);
			holder.status=(TextView)convertView.findViewById(R.id.status_tv);
			holder.orderTv=(TextView)convertView.findViewById(R.id.order_tv);
			holder.priceTv=(TextView)convertView.findViewById(R.id.price_tv);
			holder.countTv=(TextView)convertView.findViewById(R.id.count_tv);
			holder.cancelTv=(TextView)convertView.findViewById(R.id.cancel_tv);
			holder.payTv=(TextView)convertView.findViewById(R.id.pay_tv);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Type code "1" selects the plain edition images and label. Any other value selects the
		// special edition images and the album name string resource.
		if(orderList.get(position).getHctype().equals("1"))
		{
			holder.img.setBackgroundResource(R.drawable.pay_23);
			holder.typeTv.setText("普通精装");
			holder.image.setBackgroundResource(R.drawable.pay_common);
		}else
		{
			holder.img.setBackgroundResource(R.drawable.pay_22);
			holder.typeTv.setText(context.getResources().getString(R.string.ablum_name));
			holder.image.setBackgroundResource(R.drawable.pay_special);
		}
		
		// Status codes 1, 2 and 3 each set the status text and the captions of the two action
		// labels, and those captions decide what the clicks below do.
		if(orderList.get(position).getOrdstatus().equals("1"))
		{
			holder.status.setText("待处理");
			holder.cancelTv.setText("取消订单");
			holder.payTv.setText("立即支付");
		}else if(orderList.get(position).getOrdstatus().equals("2"))
		{
			holder.status.setText("已付款");
			holder.cancelTv.setText("催单");
			holder.payTv.setText("再来一单");
		}else if(orderList.get(position).getOrdstatus().equals("3"))
		{
			holder.status.setText("已完成");
			holder.cancelTv.setText("删除订单");
			holder.payTv.setText("再来一单");
			
		}
		
		holder.orderTv.setText("订单号："+orderList.get(position).getOrdnum());
		holder.priceTv.setText("总    价：￥"+orderList.get(position).getPrice());
		holder.countTv.setText("数量："+orderList.get(position).getOrdercount()+"本");
		
		final int pos=position;
		// The caption is read back after it was set above, so the listener acts on this row's
		// current status. For example, status "1" gives the cancel caption, which leads to
		// showCancelDialog(pos).
		final String cancelStr=holder.cancelTv.getText().toString();
		holder.cancelTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(cancelStr.equals("取消订单"))
				{
					// Each host call is guarded by an instanceof check, so in any other Context
					// the click does nothing.
					if(context instanceof MyOrderActivity)
					{
						((MyOrderActivity)context).showCancelDialog(pos);
					}
				}else if(cancelStr.equals("删除订单"))
				{
					if(context instanceof MyOrderActivity)
					{
						((MyOrderActivity)context).showDeleteDialog(pos);
					}
				}else if(cancelStr.equals("催单"))
				{
					if(context instanceof MyOrderActivity)
					{
						// The reminder dialog opens only when isOpenNetwork reports a connection.
						// Otherwise a short toast asks the user to check the network.
						if(isOpenNetwork()==false){
							Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
						}else{
							((MyOrderActivity)context).showCuiDanDialog();
						}
					}
				}
			}
		});
		
		final String payStr=holder.payTv.getText().toString();
		holder.payTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The pay caption starts PayActivity directly. The repeat-order caption is handed
				// to the host's orderAgain with this row's position.
				if(payStr.equals("立即支付"))
				{
					Intent intent=new Intent(context,PayActivity.class);
					// isSpecialWrap follows the same type test as the binding above: it is false
					// only for type "1".
					if(orderList.get(pos).getHctype().equals("1")){
						intent.putExtra("isSpecialWrap", false);
					}else{
						intent.putExtra("isSpecialWrap", true);
					}
					
					intent.putExtra("money",orderList.get(pos).getPrice());
					
					intent.putExtra("name", orderList.get(pos).getLxrname());
					intent.putExtra("phone", orderList.get(pos).getLxrmobile());
					// The address extra is added only when the area string splits into exactly six
					// comma-separated parts, and it joins parts 3 to 5 with the street address.
					// For example, "a,b,c,d,e,f" with "No. 9" sends "defNo. 9". Any other part
					// count leaves the extra out.
					String[] area=orderList.get(pos).getLxrarea().split(",");
					if(area.length==6)
						intent.putExtra("address",area[3]+area[4]+area[5]+orderList.get(pos).getLxraddress());
					
					intent.putExtra("count", orderList.get(pos).getOrdercount());
					intent.putExtra("ordernum", orderList.get(pos).getOrdnum());
					intent.putExtra("ordSource", orderList.get(pos).getOrdsource());
					
					context.startActivity(intent);
				}else if(payStr.equals("再来一单"))
				{
					if(context instanceof MyOrderActivity)
					{
						((MyOrderActivity)context).orderAgain(pos);
					}
				}
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder
	{
		ImageView img;
		ImageView image;
		TextView typeTv;
		TextView status; 
		TextView orderTv; 
		TextView priceTv; 
		TextView countTv;
		TextView cancelTv;
		TextView payTv;
	}
	
	/**
	 * Returns true only when a ConnectivityManager exists, an active network is reported, and that
	 * network is both connected and in the CONNECTED state. A missing service, no active network
	 * or any exception gives false.
	 */
	protected boolean isOpenNetwork() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
				NetworkInfo netInfo = connManager.getActiveNetworkInfo();
				if (netInfo != null) {
					if (netInfo.isConnected()) {
						if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
