/*
 * Backs the content-language list with one row per ContentLanguage. getView reuses the row it is
 * handed or inflates a new one, then fills three parts of the row: the title, a subtitle shown
 * only for the device's own language, and a radio button that is checked only for the language
 * saved in Datastore. The adapter reads the saved language on every bind, so calling
 * notifyDataSetChanged after a new language is stored moves the check mark to the right row.
 */
package com.zenvinor.android.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.ContentLanguage;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.LangUtils;

import java.util.List;

public class SettingsContentLanguagesAdapter extends BaseAdapter {

    private Context context;
    private List<ContentLanguage> settingsContentLanguagesList;
    private Datastore datastore;

    public SettingsContentLanguagesAdapter(Context c, Datastore datastore, List<ContentLanguage> contentLanguages) {
        this.context = c;
        this.datastore = datastore;
        this.settingsContentLanguagesList = contentLanguages;
    }

    @Override
    public int getCount() {
        return this.settingsContentLanguagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.settingsContentLanguagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are stable only as long as the list order does not
        // change.
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ContentLanguage lang = this.settingsContentLanguagesList.get(i);
        View v = view;
        // A recycled row is reused as it is; the layout is inflated with no parent only when the
        // list has none to give.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_contentlanguage_item, null);
        }

        TextView txtContentLanguage = (TextView) v.findViewById(R.id.settings_contentlanguage_title);
        txtContentLanguage.setText(lang.getDisplayName());
        // The visible title is the display name that LangUtils returns for this language id,
        // replacing the text set on the line above.
        txtContentLanguage.setText(LangUtils.getContentLangForLanguage(lang.getLangId()).getDisplayName());

        TextView txtCurrentSystemLanguage= (TextView) v.findViewById(R.id.settings_contentlanguage_subtitle);
        // The subtitle shows only when this row's id equals the id that LangUtils maps the device
        // locale's language code to.
        if (lang.getLangId().equals(LangUtils.getContentLangForLanguage(context.getResources().getConfiguration().locale.getLanguage()).getLangId())) {
            txtCurrentSystemLanguage.setVisibility(View.VISIBLE);
        } else {
            txtCurrentSystemLanguage.setVisibility(View.GONE);

        }
        RadioButton rbtnSelect = (RadioButton) v.findViewById(R.id.settings_contentlanguage_radiobutton);
        // The radio button carries the language id as its tag.
        rbtnSelect.setTag(lang.getLangId());

        // Both branches set the checked state because a recycled row keeps whatever state it had
        // for its previous language.
        if (lang.getLangId().equals(datastore.getContentLanguage())) {
            rbtnSelect.setChecked(true);
        } else {
            rbtnSelect.setChecked(false);
        }

        return v;
    }
}
