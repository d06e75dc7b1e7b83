/*
 * Fills a grid with smiley images, one cell per SmileyBean. Each cell decodes its GIF from the raw
 * resource whose id the bean holds and shows the bitmap the decoder returns. Clicking a cell
 * inserts the bean's string into the EditText given by setTextView at the cursor. It then
 * re-renders the whole text through SmileyParser so the codes show as spans, and puts the cursor
 * back just after the insert. setTextView must be called before any cell is clicked.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridaLio.XYLog;
import com.pridania.bbs.bean.SmileyBean;
import com.brivotra.myviews.gifutils.GifAction;
import com.brivotra.myviews.gifutils.GifDecoder_No;
import com.brivotra.utils.SmileyParser;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class SimleAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<SmileyBean> smileyArray = null;
	
	private EditText editText = null;
	private LinearLayout layout = null;
	private SmileyParser parser;
	
	
	

	public SimleAdapter(ArrayList<SmileyBean> smileyArray, Context context) {
		super();
		this.context = context;
		this.smileyArray = smileyArray;
		// SmileyParser is given the context before its shared instance is fetched.
		SmileyParser.init(context);
		parser = SmileyParser.getInstance();
	}

	public void setTextView(EditText editText) {
		this.editText = editText;
	}
	
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return smileyArray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return smileyArray.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.smile_item, null);
			hold = new ViewHold();
			hold.simle = (ImageView) convertView.findViewById(R.id.simle);
			convertView.setTag(hold);
		}else {
			
			hold = (ViewHold) convertView.getTag();
		}
		
		XYLog.i("url", "msg"+smileyArray.get(position).getId());
		
		
		// The GIF is decoded again on every bind, including for recycled cells. The parse callback
		// is left empty.
		GifDecoder_No gifDecoder = new GifDecoder_No(context.getResources().openRawResource(smileyArray.get(position).getId()), new GifAction() {		
			@Override
			public void parseOk(boolean parseStatus, int frameIndex) {
			}
		});
		hold.simle.setImageBitmap(gifDecoder.getImage());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 Editable editable = editText.getText();
				 // The distance from the cursor to the end of the text is saved before the edit.
				 // setText below moves the selection, so this distance is what lets the cursor be
				 // restored.
				 int index = editText.getText().length()-editText.getSelectionStart();
				
                 editable.insert(editText.getSelectionStart(), smileyArray.get(position).getStr());//光标所在位置插入文字  
                 
                 // The whole text is re-parsed, so smiley codes typed or inserted earlier also
                 // become spans.
                 editText.setText(parser.addSmileySpans(editable.toString()));
                 
                 CharSequence text = editText.getText();  
                 
                 Spannable spanText = (Spannable)text;  
                 
                 // Puts the cursor just after the insert. For example, in "abcd" with the cursor
                 // at 2, index is 2; inserting ":)" gives "ab:)cd" of length 6, so the cursor goes
                 // to 6 - 2 = 4.
                 Selection.setSelection(spanText, text.length()-index);
			}
		});

		return convertView;
	}
	
	class ViewHold{
		ImageView simle;
	}
	

}
