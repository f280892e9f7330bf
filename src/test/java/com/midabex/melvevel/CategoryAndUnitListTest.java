package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.CategoryEditor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J25, J26: the category and unit tiles open their lists; a name typed in the editor is added to the list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndUnitListTest {
    /** The texts of the list's rows as it draws them. */
    static List<String> rows(Fragment list, int textId) {
        ListView view = list.getView().findViewById(android.R.id.list);
        ListAdapter adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, view).findViewById(textId);
            if (text != null)
                rows.add(text.getText().toString());
        }
        return rows;
    }

    /** The list's add menu opens the editor, where the name is typed. */
    static CategoryEditor typeInEditor(BaseNavigationActivity hub, String name) {
        shadowOf(hub).clickMenuItem(2);
        CategoryEditor editor = ProgramStart.next(hub, CategoryEditor.class);
        ((EditText) editor.findViewById(R.id.category_name)).setText(name);
        return editor;
    }

    /** From the home tile to the list; a name added there through the editor shows in the list. */
    static BaseNavigationActivity addFromTile(int tile, String name, int textId) {
        BaseNavigationActivity hub = ProgramStart.click(ProgramStart.home(), tile, BaseNavigationActivity.class);
        Fragment list = hub.getFragmentManager().findFragmentById(R.id.container);
        CategoryEditor editor = typeInEditor(hub, name);
        editor.findViewById(R.id.category_ok).performClick();
        ProgramStart.waitUntil(editor::isFinishing);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ProgramStart.waitUntil(() -> rows(list, textId).contains(name));
        return hub;
    }

    @Test
    public void aCategoryTypedInTheEditorIsListed() {
        addFromTile(R.id.tile_category_expenses, "Garden", R.id.row_name);
    }

    @Test
    public void aUnitTypedInTheEditorIsListed() {
        addFromTile(R.id.tile_units, "Box", R.id.categoryLabel);
    }

    /** A name already there (in any case) is refused with a message; a unit's name is cut at 10 letters. */
    @Test
    public void theEditorRefusesADuplicateNameAndCutsLongUnitNames() {
        BaseNavigationActivity hub = addFromTile(R.id.tile_category_expenses, "Garden", R.id.row_name);
        CategoryEditor again = typeInEditor(hub, "garden");
        again.findViewById(R.id.category_ok).performClick();
        ProgramStart.idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isFinishing());
        Fragment list = hub.getFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, Collections.frequency(rows(list, R.id.row_name), "Garden"));

        BaseNavigationActivity units = ProgramStart.click(ProgramStart.home(), R.id.tile_units, BaseNavigationActivity.class);
        CategoryEditor unit = typeInEditor(units, "Centimetres");
        assertEquals("Centimetre", ((EditText) unit.findViewById(R.id.category_name)).getText().toString());
    }
}
