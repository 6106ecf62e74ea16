/*
 * Feeds a grid of sticker cells. Each list entry is a numeric string from "1" to "105" that picks
 * one raw GIF resource for the cell and one click token of the form "[A_n]". getCount, getItem and
 * getItemId expose the list by index, and getView builds each cell by testing its entry against
 * every known key in turn. The click listener made for each cell checks, at click time, whether
 * the Context given to the constructor is a TBFMQActivity or an SLActivity, and passes the token
 * to that activity's addBiaoQing. The list is kept by reference rather than copied, so changes to
 * it reach the grid through the next getCount and getView calls.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.SLActivity;
import com.alvalor.preschool.mobile.activity.TBFMQActivity;
import com.alvalor.utils.GifView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BiaoqingGridviewAdapter extends BaseAdapter{
	/**
	 * Used to build the inflater and the FinalBitmap instance. It is read again inside each click
	 * listener to choose, by runtime type, which activity receives the token.
	 */
	private Context context;
    /**
     * Created once in the constructor from the context and reused for every cell, so getView never
     * has to obtain a LayoutInflater itself.
     */
    private LayoutInflater myInflater = null;  
    private FinalBitmap fb;
    /**
     * Sticker keys as decimal strings. Grid position i shows list.get(i), and this is the caller's
     * own list object, not a copy.
     */
    private ArrayList<String> list;
    
    /**
     * Neither argument is checked here. A null list makes getCount throw a NullPointerException
     * the first time the grid asks for its size.
     */
    public BiaoqingGridviewAdapter(Context context, ArrayList<String>list){
    	this.context=context;
    	this.list=list;
    	myInflater = LayoutInflater.from(this.context);
    	fb = FinalBitmap.create(this.context);
    }

	/**
	 * One cell per list entry, including entries that match no sticker key. An empty list gives an
	 * empty grid.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the raw key string, for example "7", not the resource id or token derived from it.
	 * Positions outside 0 to size-1 throw from ArrayList.get.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is simply the position, so ids are not tied to a sticker key and change if the list
	 * is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Builds the cell for one position by comparing list.get(position) with each key "1" through
	 * "105" using String.equals on the literal. The checks are separate ifs rather than an else-if
	 * chain, so all 105 comparisons run for every cell, but at most one can match because the keys
	 * are distinct strings. A null entry matches none, since equals on a literal returns false for
	 * null, and the cell then comes back with no resource or listener set by this method.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not consulted, so no listener or
		// resource from an earlier position can carry over into this one. Passing null as the root
		// means the layout's root layout parameters are not resolved against the grid parent.
		View view=myInflater.inflate(R.layout.item_addbiaoqing, null);
		// The layout must contain a GifView with id img_view. Every branch below writes only to
		// this one view.
		GifView addPhoto = view.findViewById(R.id.img_view);
		// Entry "1" takes this branch: the cell shows raw resource a1 and a click sends "[A_1]".
		// The comparison is exact, so "10", "11" or " 1" do not match here and are left to their
		// own checks.
		if ("1".equals(list.get(position))){
			// Every branch uses this same three-step sequence of resource, paused flag and
			// listener. Only the resource id and the token literal differ.
			addPhoto.setMovieResource(R.raw.a1);
			addPhoto.setPaused(true);
			// The anonymous listener captures the adapter's context field and a literal token. It
			// never reads the list again, so what a cell sends on click is fixed when the cell is
			// built.
			addPhoto.setOnClickListener(new OnClickListener() {
				
				// The type test runs on each click, not when the cell is built, so the same
				// adapter code serves either activity.
				@Override
				public void onClick(View arg0) {
					// A TBFMQActivity context receives the token through its own addBiaoQing; the
					// instanceof guard keeps the cast from throwing.
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_1]");
					}
					
					// Tested on its own rather than with else. A context of neither type makes the
					// click do nothing and raises no error.
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_1]");
					}
						
				}
			});
		}
		// Key "2" is the second of 105 exact-match tests. It selects a2 and the click token
		// "[A_2]", while "20" to "29" fall through to later branches.
		if ("2".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a2);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_2]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_2]");
					}
				}
			});
		}
		// "3" maps to a3 and "[A_3]". Because matching uses String.equals, a key written "03"
		// would not reach this branch.
		if ("3".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a3);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_3]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_3]");
					}
				}
			});
		}
		// For "4" the cell gets a4 and sends "[A_4]". The number in the key, the raw resource name
		// and the token use the same digits in each branch.
		if ("4".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a4);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_4]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_4]");
					}
				}
			});
		}
		// "5" gives a5 and "[A_5]". The listener is created only inside this branch, so a cell
		// whose key is not "5" never carries this token.
		if ("5".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a5);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_5]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_5]");
					}
				}
			});
		}
		// "6" selects a6. The token "[A_6]" is a literal inside the listener, so later edits to
		// the list do not change what an existing cell sends.
		if ("6".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a6);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_6]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_6]");
					}
				}
			});
		}
		// Key "7" shows a7, and its click passes "[A_7]" to whichever of the two activities the
		// context turns out to be at click time.
		if ("7".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a7);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_7]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_7]");
					}
				}
			});
		}
		// "8" maps to a8 and "[A_8]". As in every branch, setPaused(true) is called right after
		// the resource is set.
		if ("8".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a8);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_8]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_8]");
					}
				}
			});
		}
		// "9" is the last single-digit key and selects a9 and "[A_9]". Keys "90" to "99" are
		// separate strings handled much further down.
		if ("9".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a9);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_9]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_9]");
					}
				}
			});
		}
		// "10" is the first two-digit key. It shares no match with "1" or "100" because equals
		// compares whole strings, so a10 and "[A_10]" apply only here.
		if ("10".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a10);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_10]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_10]");
					}
				}
			});
		}
		// "11" gives a11 and "[A_11]". A duplicate "11" in the list simply yields two identical
		// cells, each with its own listener.
		if ("11".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a11);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_11]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_11]");
					}
				}
			});
		}
		// "12" selects a12 and "[A_12]". Since every branch is a plain if, this test still runs
		// for a cell that already matched as "11".
		if ("12".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a12);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_12]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_12]");
					}
				}
			});
		}
		// "13" maps to a13 and "[A_13]". A key with trailing whitespace, such as "13 ", matches
		// nothing and leaves the cell without a sticker.
		if ("13".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a13);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_13]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_13]");
					}
				}
			});
		}
		// "14" shows a14 and sends "[A_14]". A click while the context is neither TBFMQActivity
		// nor SLActivity drops the token.
		if ("14".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a14);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_14]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_14]");
					}
				}
			});
		}
		// "15" uses a15 for the picture and "[A_15]" for the click, matched by exact string.
		if ("15".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a15);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_15]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_15]");
					}
				}
			});
		}
		// "16" gives a16 and "[A_16]". The order of the branches does not affect the result,
		// because no two keys are equal.
		if ("16".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a16);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_16]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_16]");
					}
				}
			});
		}
		// "17" maps to a17 and "[A_17]". setOnClickListener replaces any click listener the layout
		// may already have put on img_view.
		if ("17".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a17);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_17]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_17]");
					}
				}
			});
		}
		// "18" shows a18 and sends "[A_18]" on click, in the same order as branch "1": resource,
		// then pause, then listener.
		if ("18".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a18);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_18]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_18]");
					}
				}
			});
		}
		// "19" selects a19 and "[A_19]". The final position parameter is not read inside the
		// listener, which relies only on the literal token.
		if ("19".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a19);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_19]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_19]");
					}
				}
			});
		}
		// "20" gives a20 and "[A_20]". "2" and "200" are different strings and never reach this
		// branch.
		if ("20".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a20);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_20]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_20]");
					}
				}
			});
		}
		// "21" maps to a21 and "[A_21]". getItem for this position returns "21" itself, not the
		// resource id.
		if ("21".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a21);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_21]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_21]");
					}
				}
			});
		}
		// "22" maps to a22 and "[A_22]". getItemId for this cell is its position, which has
		// nothing to do with the number 22.
		if ("22".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a22);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_22]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_22]");
					}
				}
			});
		}
		// "23" gives a23 and "[A_23]". The token wraps the key in "[A_" and "]", so "23" becomes
		// "[A_23]".
		if ("23".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a23);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_23]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_23]");
					}
				}
			});
		}
		// "24" selects resource a24 and token "[A_24]", reached only when list.get(position)
		// returns exactly "24".
		if ("24".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a24);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_24]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_24]");
					}
				}
			});
		}
		// "25" selects a25 and "[A_25]". list.get(position) is read again for each test, so all
		// reads see the same entry only if the list is not changed during the call.
		if ("25".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a25);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_25]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_25]");
					}
				}
			});
		}
		// "26" maps to a26 and "[A_26]". A list holding "26" twice produces two cells that send
		// the same token.
		if ("26".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a26);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_26]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_26]");
					}
				}
			});
		}
		// "27" gives a27 and "[A_27]". If the context is neither activity type, the cell still
		// shows a27, but its click has no effect.
		if ("27".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a27);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_27]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_27]");
					}
				}
			});
		}
		// "28" gives a28 and "[A_28]". It is one of 105 branches that each build a listener of the
		// same shape.
		if ("28".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a28);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_28]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_28]");
					}
				}
			});
		}
		// "29" selects a29 and "[A_29]". An entry "29" is compared against every key from "1" to
		// "105" and matches only here.
		if ("29".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a29);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_29]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_29]");
					}
				}
			});
		}
		// "30" maps to a30 and "[A_30]". Leading zeros are not stripped, so "030" would leave the
		// cell without a sticker.
		if ("30".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a30);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_30]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_30]");
					}
				}
			});
		}
		// "31" shows a31 and sends "[A_31]". R.raw.a31 must exist as a raw resource for this file
		// to build.
		if ("31".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a31);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_31]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_31]");
					}
				}
			});
		}
		// "32" gives a32 and "[A_32]". This check runs after "31" fails and before "33", though
		// only one of them can succeed.
		if ("32".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a32);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_32]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_32]");
					}
				}
			});
		}
		// "33" maps to a33 and "[A_33]". For a cell at position 5 holding "33", getItem(5) gives
		// "33" and getItemId(5) gives 5.
		if ("33".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a33);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_33]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_33]");
					}
				}
			});
		}
		// "34" selects a34 and "[A_34]" only when the entry equals "34" character for character.
		if ("34".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a34);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_34]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_34]");
					}
				}
			});
		}
		// "35" selects a35 and "[A_35]". The click handler looks at the context, not at the grid,
		// to decide where the token goes.
		if ("35".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a35);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_35]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_35]");
					}
				}
			});
		}
		// "36" maps to a36 and "[A_36]". The token is passed as an argument on each click, and the
		// adapter keeps no state about it.
		if ("36".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a36);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_36]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_36]");
					}
				}
			});
		}
		// "37" shows a37 and sends "[A_37]". The adapter records nothing about which sticker was
		// clicked.
		if ("37".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a37);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_37]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_37]");
					}
				}
			});
		}
		// "38" gives a38 and "[A_38]". A list containing only "38" makes a one-cell grid with this
		// sticker.
		if ("38".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a38);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_38]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_38]");
					}
				}
			});
		}
		// "39" selects a39 and "[A_39]". "3" and "9" are separate keys and cannot combine to match
		// here.
		if ("39".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a39);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_39]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_39]");
					}
				}
			});
		}
		// "40" maps to a40 and "[A_40]". Like "10", "20" and "30", it is distinct from the single
		// digit "4".
		if ("40".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a40);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_40]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_40]");
					}
				}
			});
		}
		// "41" gives a41 and "[A_41]". Calling equals on the literal means a null entry is never
		// dereferenced.
		if ("41".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a41);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_41]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_41]");
					}
				}
			});
		}
		// "42" gives a42 and "[A_42]". The cell for this key is built even when neither activity
		// type is the context.
		if ("42".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a42);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_42]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_42]");
					}
				}
			});
		}
		// "43" selects a43 and "[A_43]". Clicks are delivered on the UI thread, so addBiaoQing is
		// called there.
		if ("43".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a43);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_43]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_43]");
					}
				}
			});
		}
		// "44" maps to a44 and "[A_44]". The listener holds the adapter and its context, which
		// keeps them reachable while the cell exists.
		if ("44".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a44);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_44]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_44]");
					}
				}
			});
		}
		// "45" selects a45 and "[A_45]". For position p this branch is reached only when
		// list.get(p) is "45".
		if ("45".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a45);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_45]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_45]");
					}
				}
			});
		}
		// "46" gives a46 and "[A_46]". Without this branch, "46" entries would become cells with
		// no sticker and no listener.
		if ("46".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a46);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_46]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_46]");
					}
				}
			});
		}
		// "47" selects a47 and "[A_47]". Adding a key beyond "105" needs both a new raw resource
		// and a new branch of this shape.
		if ("47".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a47);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_47]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_47]");
					}
				}
			});
		}
		// "48" maps to a48 and "[A_48]". Both activities receive the identical string for this
		// key.
		if ("48".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a48);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_48]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_48]");
					}
				}
			});
		}
		// "49" shows a49 and sends "[A_49]". Turning the key into a token is fixed text, with no
		// parsing of "49" as a number.
		if ("49".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a49);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_49]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_49]");
					}
				}
			});
		}
		// "50" gives a50 and "[A_50]". Middle keys are handled exactly like the first one, by
		// exact string match.
		if ("50".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a50);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_50]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_50]");
					}
				}
			});
		}
		// "51" selects a51 and "[A_51]". The grid may call getView for the same position several
		// times, and each call builds a new listener.
		if ("51".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a51);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_51]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_51]");
					}
				}
			});
		}
		// "52" maps to a52 and "[A_52]". Because the view is freshly inflated, the listener set
		// here is the only one this method puts on img_view.
		if ("52".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a52);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_52]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_52]");
					}
				}
			});
		}
		// "53" shows a53 and sends "[A_53]". An entry "53" at position 0 makes the first cell send
		// "[A_53]".
		if ("53".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a53);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_53]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_53]");
					}
				}
			});
		}
		// "54" gives a54 and "[A_54]". Apart from the entry read at it, nothing in this branch
		// depends on the position.
		if ("54".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a54);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_54]");
					}
					
					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_54]");
					}
				}
			});
		}

		// "55" selects a55 and "[A_55]". From here on, branches differ from the earlier ones only
		// in key, resource and token.
		if ("55".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a55);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_55]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_55]");
					}
				}
			});
		}

		// "56" maps to a56 and "[A_56]". A "5" and a "6" stored as separate entries make two
		// cells, not this one.
		if ("56".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a56);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_56]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_56]");
					}
				}
			});
		}

		// "57" shows a57 and sends "[A_57]". Like every other sticker cell, it is paused when
		// built.
		if ("57".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a57);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_57]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_57]");
					}
				}
			});
		}

		// "58" gives a58 and "[A_58]". Each cell gets its own new anonymous listener object; no
		// instance is shared between cells.
		if ("58".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a58);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_58]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_58]");
					}
				}
			});
		}

		// "59" selects a59 and "[A_59]". An entry "5.9" or "59.0" is not a key and yields a cell
		// with no sticker.
		if ("59".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a59);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_59]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_59]");
					}
				}
			});
		}

		// "60" maps to a60 and "[A_60]". The call is guarded by the same two instanceof tests as
		// branch "1".
		if ("60".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a60);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_60]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_60]");
					}
				}
			});
		}
		// "61" shows a61 and sends "[A_61]", reached only when list.get(position) equals "61".
		if ("61".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a61);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_61]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_61]");
					}
				}
			});
		}

		// "62" gives a62 and "[A_62]". Each cast in the listener follows its instanceof check, so
		// it cannot throw ClassCastException.
		if ("62".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a62);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_62]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_62]");
					}
				}
			});
		}

		// "63" selects a63 and "[A_63]". A cell built before the list was edited still sends
		// "[A_63]" when clicked.
		if ("63".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a63);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_63]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_63]");
					}
				}
			});
		}

		// "64" maps to a64 and "[A_64]". Both the raw id and the token are constants fixed at
		// build time.
		if ("64".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a64);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_64]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_64]");
					}
				}
			});
		}

		// "65" shows a65 and sends "[A_65]" to TBFMQActivity or SLActivity, depending on the
		// context's runtime type.
		if ("65".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a65);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_65]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_65]");
					}
				}
			});
		}

		// "66" gives a66 and "[A_66]". By the time this check runs, every earlier test has already
		// returned false for this entry.
		if ("66".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a66);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_66]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_66]");
					}
				}
			});
		}

		// "67" selects a67 and "[A_67]". The later tests for "68" to "105" still run afterwards
		// and all fail.
		if ("67".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a67);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_67]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_67]");
					}
				}
			});
		}

		// "68" maps to a68 and "[A_68]". A grid showing both "68" and "86" keeps them apart, since
		// the strings differ.
		if ("68".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a68);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_68]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_68]");
					}
				}
			});
		}

		// "69" shows a69 and sends "[A_69]" when the entry equals "69" exactly.
		if ("69".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a69);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_69]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_69]");
					}
				}
			});
		}

		// "70" gives a70 and "[A_70]". "7" and "700" are other strings and do not reach here.
		if ("70".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a70);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_70]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_70]");
					}
				}
			});
		}

		// "71" selects a71 and "[A_71]". The resource is set when getView runs, not when the
		// adapter is constructed.
		if ("71".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a71);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_71]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_71]");
					}
				}
			});
		}

		// "72" maps to a72 and "[A_72]". The number 72 appears in the key, the resource and the
		// token, and all three must change together if renumbered.
		if ("72".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a72);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_72]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_72]");
					}
				}
			});
		}

		// "73" shows a73 and sends "[A_73]". This branch sets only the GifView's resource, paused
		// flag and listener on the cell.
		if ("73".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a73);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_73]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_73]");
					}
				}
			});
		}

		// "74" gives a74 and "[A_74]". The listener goes on img_view, not on the inflated root
		// view.
		if ("74".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a74);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_74]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_74]");
					}
				}
			});
		}

		// "75" selects a75 and "[A_75]". A list whose only entry is "75" sends "[A_75]" from
		// position 0.
		if ("75".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a75);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_75]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_75]");
					}
				}
			});
		}

		// "76" maps to a76 and "[A_76]". Entries are compared as given, with no trimming first.
		if ("76".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a76);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_76]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_76]");
					}
				}
			});
		}

		// "77" shows a77 and sends "[A_77]". With an SLActivity context, the first instanceof test
		// fails and the second one delivers the token.
		if ("77".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a77);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_77]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_77]");
					}
				}
			});
		}

		// "78" gives a78 and "[A_78]". With a TBFMQActivity context, the first test delivers the
		// token and the second test is still evaluated.
		if ("78".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a78);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_78]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_78]");
					}
				}
			});
		}

		// "79" selects a79 and "[A_79]". The key string, not the cell's position, chooses the
		// sticker.
		if ("79".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a79);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_79]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_79]");
					}
				}
			});
		}

		// "80" maps to a80 and "[A_80]". "8" and "800" differ from "80" and stay out of this
		// branch.
		if ("80".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a80);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_80]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_80]");
					}
				}
			});
		}

		// "81" shows a81 and sends "[A_81]". Each click calls addBiaoQing again, so repeated taps
		// send the token repeatedly.
		if ("81".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a81);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_81]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_81]");
					}
				}
			});
		}

		// "82" gives a82 and "[A_82]". The adapter itself does nothing to merge or drop repeated
		// taps.
		if ("82".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a82);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_82]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_82]");
					}
				}
			});
		}

		// "83" selects a83 and "[A_83]". Entries "8" and "3" in neighbouring cells stay two
		// separate stickers.
		if ("83".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a83);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_83]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_83]");
					}
				}
			});
		}

		// "84" maps to a84 and "[A_84]". Reordering the list moves this sticker together with its
		// key, because the key chooses the branch.
		if ("84".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a84);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_84]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_84]");
					}
				}
			});
		}

		// "85" shows a85 and sends "[A_85]". If the list shrinks below this cell's position before
		// the next getView, that call throws from list.get.
		if ("85".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a85);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_85]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_85]");
					}
				}
			});
		}

		// "86" gives a86 and "[A_86]", which is distinct from "68" even though the digits are the
		// same.
		if ("86".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a86);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_86]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_86]");
					}
				}
			});
		}

		// "87" selects a87 and "[A_87]". The branch creates one listener object each time it runs.
		if ("87".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a87);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_87]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_87]");
					}
				}
			});
		}

		// "88" maps to a88 and "[A_88]". Repeated digits do not matter; only the full string "88"
		// matches.
		if ("88".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a88);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_88]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_88]");
					}
				}
			});
		}

		// "89" shows a89 and sends "[A_89]". This is the last key before the run "90" to "99".
		if ("89".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a89);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_89]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_89]");
					}
				}
			});
		}

		// "90" gives a90 and "[A_90]". "9" and "900" are other strings and do not match.
		if ("90".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a90);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_90]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_90]");
					}
				}
			});
		}

		// "91" selects a91 and "[A_91]". getItem for its position returns "91".
		if ("91".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a91);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_91]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_91]");
					}
				}
			});
		}

		// "92" maps to a92 and "[A_92]". The paused flag is set here at build time, and nothing in
		// this file changes it afterwards.
		if ("92".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a92);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_92]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_92]");
					}
				}
			});
		}

		// "93" shows a93 and sends "[A_93]" to the matching activity type.
		if ("93".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a93);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_93]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_93]");
					}
				}
			});
		}

		// "94" gives a94 and "[A_94]". An entry "94" sitting anywhere in the list produces this
		// cell at that position.
		if ("94".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a94);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_94]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_94]");
					}
				}
			});
		}

		// "95" selects a95 and "[A_95]". Keys "95" to "99" finish the two-digit run.
		if ("95".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a95);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_95]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_95]");
					}
				}
			});
		}

		// "96" maps to a96 and "[A_96]". The tests for "97" to "105" still run and fail after this
		// one matches.
		if ("96".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a96);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_96]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_96]");
					}
				}
			});
		}

		// "97" shows a97 and sends "[A_97]", matched exactly by String.equals.
		if ("97".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a97);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_97]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_97]");
					}
				}
			});
		}

		// "98" gives a98 and "[A_98]". Reached for position p only when list.get(p) equals "98".
		if ("98".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a98);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_98]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_98]");
					}
				}
			});
		}

		// "99" selects a99 and "[A_99]". It is the last two-digit key; "9" and "999" do not reach
		// here.
		if ("99".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a99);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_99]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_99]");
					}
				}
			});
		}

		// "100" is the first three-digit key. It equals neither "10" nor "1", and it selects a100
		// with token "[A_100]".
		if ("100".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a100);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_100]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_100]");
					}
				}
			});
		}

		// "101" maps to a101 and "[A_101]". "1", "10" and "101" are three separate branches that
		// never overlap.
		if ("101".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a101);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_101]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_101]");
					}
				}
			});
		}

		// "102" shows a102 and sends "[A_102]". The three-digit keys follow the same pattern as
		// the shorter ones.
		if ("102".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a102);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_102]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_102]");
					}
				}
			});
		}

		// "103" gives a103 and "[A_103]", reached only by the exact string "103".
		if ("103".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a103);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_103]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_103]");
					}
				}
			});
		}

		// "104" selects a104 and "[A_104]". After this check, only "105" is still tested.
		if ("104".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a104);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_104]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_104]");
					}
				}
			});
		}

		// "105" is the highest key handled. An entry such as "106" or "0" fails every test and
		// yields a cell with no sticker or listener from this method.
		if ("105".equals(list.get(position))){
			addPhoto.setMovieResource(R.raw.a105);
			addPhoto.setPaused(true);
			addPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context instanceof TBFMQActivity){
						TBFMQActivity activity = (TBFMQActivity) context;
						activity.addBiaoQing("[A_105]");
					}

					if(context instanceof SLActivity){
						SLActivity activity = (SLActivity) context;
						activity.addBiaoQing("[A_105]");
					}
				}
			});
		}
		// The same inflated view is returned whether or not a key matched. For an unknown key it
		// is the plain layout with no click listener set here.
		return view;
	}
	/**
	 * Static nested class with a TextView field and an ImageView field. Because it is static, an
	 * instance keeps no reference to an adapter.
	 */
	static class ViewHolder {
        TextView name;
        ImageView img;
    }
}
