/*
 * A tab item pairs an icon with a name and switches between a selected and a normal look. The XML
 * constructor sets the name and the starting state. setContentMsg then supplies image URLs,
 * placeholder resources and colour strings, and applies that state. select and cancel reload the
 * icon with Glide, recolour the name and record the new state.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvivex.caifu.R;

public class TableView extends RelativeLayout {

    private TextView tv_tablename;
    private ImageView iv_tableicon;

    private int selectimg;
    private int normalimg;

    private String selectimgn;
    private String normalimgn;

    private boolean isselect;
    private String tablename;
    private String tablenamen;

    /**
     * Default hex colours for the name, replaced by setContentMsg.
     */
    private String mselColor="#343434";
    private String mnorColor="#909090";

    private int defimg_check;
    private int defimg_normal;
    private Context mContext;

    public TableView(Context context) {
        super(context);
        initValue(context);
        mContext=context;
    }
    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
        mContext=context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        tablename = mTypedArray.getString(3);
        // Only records the starting state; nothing reflects it until setContentMsg calls select or
        // cancel.
        isselect = mTypedArray.getBoolean(0,false);
        tv_tablename.setText(tablename);
    }
    /**
     * defStyleAttr is ignored; this builds the view exactly as the two-argument constructor does.
     */
    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    /**
     * Call this before relying on select or cancel, because it supplies the URLs, placeholders and
     * colours they read. The tablename passed in goes to tablenamen and does not change the
     * displayed text.
     */
    public void setContentMsg(String tablename, int defimg_check, int defimg_normal, String normalimg, String selectimg, String mselColor, String mnorColor){
        this.tablenamen=tablename;
        this.selectimgn=selectimg;
        this.normalimgn=normalimg;
        this.mselColor=mselColor;
        this.mnorColor=mnorColor;
        this.defimg_check=defimg_check;
        this.defimg_normal=defimg_normal;

        if (isselect){
            select();
        }else{
            cancel();
        }
    }

    private void initValue(Context context) {
        View.inflate(context, R.layout.table_view, this);
        tv_tablename = (TextView) findViewById(R.id.tv_tableview_name);
        iv_tableicon = (ImageView) findViewById(R.id.iv_tableview_icon);
    }

    public void select() {
        // The defimg_check resource shows while the URL loads; the selectimg resource is used as
        // the error image.
        RequestOptions options = new RequestOptions()
                .error(selectimg)
                .dontAnimate()
                .placeholder(defimg_check);
        // The application context keeps the request from being tied to an Activity lifecycle; Glide
        // sets the placeholder, then the loaded or error drawable on the icon, and cancels the
        // icon's earlier request.
        Glide.with(mContext.getApplicationContext()).load(selectimgn).apply(options).into(iv_tableicon);
        // Color.parseColor throws on a null or malformed colour string; the catch logs it and
        // keeps the previous text colour.
        try {
            tv_tablename.setTextColor(Color.parseColor(mselColor));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Set last, so the state still flips when the colour could not be parsed.
        isselect = true;
    }

    public void cancel() {
        RequestOptions options1 = new RequestOptions()
                .error(normalimg)
                .dontAnimate()
                .placeholder(defimg_normal);
        Glide.with(mContext.getApplicationContext()).load(normalimgn).apply(options1).into(iv_tableicon);
        try {
            // As in select, a bad mnorColor is only logged and the name keeps its current colour.
            tv_tablename.setTextColor(Color.parseColor(mnorColor));
        }catch (Exception e){
            e.printStackTrace();
        }
        isselect = false;
    }

}
