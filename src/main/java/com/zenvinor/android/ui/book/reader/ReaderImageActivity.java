/*
 * Shows one image full screen, with its URL passed as an Intent extra. startWithImageUrl stores
 * the URL under ARGS_IMAGE, and onCreate finishes at once if the extra is absent. Otherwise
 * onCreate injects the Datastore, wraps the image view in a PhotoViewAttacher and has Picasso load
 * the URL with the activity itself as the Target. Picasso then calls onPrepareLoad with a
 * placeholder and onBitmapLoaded with the result, and both refresh the attacher so it follows the
 * new drawable. The toolbar's up button acts as a back press.
 */
package com.zenvinor.android.ui.book.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.book.reader.image.DaggerReaderImageComponent;
import com.zenvinor.android.holdr.Holdr_ActivityReaderImage;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ReaderImageActivity extends BaseActivity implements Target {

    /**
     * Intent extra key shared by startWithImageUrl and onCreate; both must use the same key for
     * the URL to arrive.
     */
    private static final String ARGS_IMAGE = "args_reader_image";

    Holdr_ActivityReaderImage holdr;

    @Inject Datastore data;

    private PhotoViewAttacher mAttacher;

    public static void startWithImageUrl(Context context, String imageUrl) {
        Intent intent = new Intent(context, ReaderImageActivity.class);
        intent.putExtra(ARGS_IMAGE, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_image);

        holdr = new Holdr_ActivityReaderImage(getWindow().getDecorView());

        // With no URL the activity finishes without injection, attacher or toolbar setup, so none
        // of those fields are set on this path.
        if (getIntent().getStringExtra(ARGS_IMAGE) == null)
            finish();
        else {
            // Setup the dagger component
            DaggerReaderImageComponent
                    .builder()
                    .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                    .persistenceModule(new PersistenceModule())
                    .build()
                    .inject(this);

            // Must exist before the Picasso request below, because the Target callbacks call
            // mAttacher.update().
            mAttacher = new PhotoViewAttacher(holdr.readerImage);

            String imageUrl = getIntent().getExtras().getString(ARGS_IMAGE);

            if (imageUrl != null) {
                Picasso.with(this)
                        .load(imageUrl)
                        .into(this);
            }

            setSupportActionBar(holdr.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves as the back press, closing this screen rather than opening
                // a parent activity.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        holdr.readerImage.setImageBitmap(bitmap);
        mAttacher.update();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        holdr.readerImage.setImageDrawable(placeHolderDrawable);
        mAttacher.update();
    }
}
