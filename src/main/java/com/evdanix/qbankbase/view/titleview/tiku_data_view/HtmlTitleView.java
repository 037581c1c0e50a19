/*
 * Turns question text into a styled Spanned with images before handing it to the fill-in-the-blank
 * title view. Both setTitleBody and setTitleData send their text through parseHtml. parseHtml
 * rewrites the markup, picks an image getter by the configured image source, and parses the result
 * with Html.fromHtml plus ImageTagHandler. The image source, scale flag and maximum width are read
 * at parse time, so the setters must run before the text is set to have any effect on it.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiankong.FillBlankTitleView;

import java.util.List;

public class HtmlTitleView extends FillBlankTitleView {

    /**
     * Defaults to HTTP, so without a call to setImageSource images go through HttpImageGetter.
     */
    private HtmlTitleView.ImageSource imageSource = HtmlTitleView.ImageSource.HTTP;
    /**
     * Starts at -1 and is replaced in every constructor by the display width in pixels; each
     * getter uses it as its width cap.
     */
    public int maxImageWidth = -1;
    /**
     * Passed to HttpImageGetter as its fit-width flag, and also decides whether a link movement
     * method is installed.
     */
    boolean scaleImages = true;

    /**
     * parseHtml overwrites this on every call, so an earlier setImageCount has no lasting effect.
     */
    private int imageCount = 1;

    public HtmlTitleView(Context context) {
        super(context);
        this.maxImageWidth = getDefaultMaxWidth();
    }

    public HtmlTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.maxImageWidth = getDefaultMaxWidth();
    }

    public HtmlTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxImageWidth = getDefaultMaxWidth();
    }

    public void setScaleImages(boolean scale) {
        this.scaleImages = scale;
    }

    public void setImageCount(int count) {
        this.imageCount = count;
    }

    public void setImageSource(HtmlTitleView.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void setMaxImageWidth(int maxImageWidth) {
        this.maxImageWidth = maxImageWidth;
    }

    private int getDefaultMaxWidth() {
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public enum ImageSource {
        SDCARD, ASSERT, HTTP
    }

    public void setTitleBody(String string) {
        super.setTitleBody(parseHtml(string));
    }

    @Override
    public void setTitleData(CharSequence des, List<Title.Option> options, List<Title.Answer> rightAnswers, List<Title.Answer> userAnswers, int titleTemplate, boolean locked) {
        // The description is flattened to a String first, so any spans already in it are lost
        // before parsing.
        des = parseHtml(des.toString());
        super.setTitleData(des, options, rightAnswers, userAnswers, titleTemplate, locked);
    }

    public Spanned parseHtml(String string) {

		// Either marker triggers both replacements, turning <image ... url= into <img ... src= so
		// the Html parser treats it as an image.
		if(string.contains("<image")||string.contains("url="))
			string = string.replace("<image","<img").replace("url=","src=");



        // The count is the number of pieces around each <img. One image followed by text gives 2,
        // and a body with no image gives 1.
        setImageCount(string.split("<img").length);
        StringBuilder builder = new StringBuilder(string);
        // When the first "> <" is followed by 'p', that character and the 'p' of the last "</p"
        // become 'a'. For example, "<b>x</b> <p>y</p>" becomes "<b>x</b> <a>y</a>".
        if (string.indexOf("> <") != -1) {
            int tagStart = string.indexOf("> <") + 3;
            String tagName = "" + string.charAt(tagStart);
            if (tagName.equals("p")) {
                builder.setCharAt(tagStart, 'a');
                if (string.lastIndexOf("</p") != -1)
                    builder.setCharAt(string.lastIndexOf("</p") + 2, 'a');
            }
        }
        string = builder.toString();


        String single = getContext().getString(R.string.string_tiiku_category_single);
        String multiple = getContext().getString(R.string.string_tiiku_category_multiple);
        String judge = getContext().getString(R.string.string_tiiku_category_judge);
        String comprehensive = getContext().getString(R.string.string_tiiku_category_comprehensive);
        String singleTitle = getResources().getString(R.string.string_tiiku_category_single_title);
        String multipleTitle = getResources().getString(R.string.string_tiiku_category_multiple_title);
        String judgeTitle = getResources().getString(R.string.string_tiiku_category_judge_title);
        String comprehensiveTitle = getResources().getString(R.string.string_tiiku_category_comprehensive_title);
        // A body that starts with a category title string has that prefix replaced by the matching
        // category string. The four checks run in order, each on the already updated text.
        if (string.startsWith(singleTitle)) {
            string = string.replaceFirst(singleTitle, single);
        }
        if (string.startsWith(multipleTitle)) {
            string = string.replaceFirst(multipleTitle, multiple);
        }
        if (string.startsWith(judgeTitle)) {
            string = string.replaceFirst(judgeTitle, judge);
        }
        if (string.startsWith(comprehensiveTitle)) {
            string = string.replaceFirst(comprehensiveTitle, comprehensive);
        }

        System.out.print(string);
        ContextImageGetter imgGetter = null;
        // repair full-width quotes and dots around image sources
        string = string.replaceAll("png”", "png\"").replaceAll("src=“", "src=\"").replaceAll("src=i", "src=\"i").replace("．png", ".png").replace(".png/", ".png\"/");
        System.out.print(string);
        switch (imageSource) {
            case SDCARD:
                imgGetter = new SdcardImageGetter(getContext());
                break;
            case ASSERT:
                // Asset images live under an images/ folder, so a source beginning with image is
                // prefixed with that path.
                string = string.replace("src=\"image", "src=\"images/image");
                imgGetter = new AssetImageGetter(getContext());
                break;
            case HTTP:
                // imageCount becomes the getter's sampleSize, and a value above 4 makes cached
                // files load downsampled.
                imgGetter = new HttpImageGetter(getContext(), this, scaleImages, imageCount);
                break;
            default:
                break;
        }

        imgGetter.setMaxWidth(maxImageWidth);
        Spanned content = Html.fromHtml(string, imgGetter, new ImageTagHandler(getContext()));
        // Installs LinkMovementMethod so that the click spans on images respond to taps.
        if (scaleImages)
            setMovementMethod(LinkMovementMethod.getInstance());
        return content;
    }
}
