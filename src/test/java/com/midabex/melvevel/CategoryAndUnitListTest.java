package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.CategoryEditor;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J25, J26: the category and unit tiles open their lists; a name typed in the editor is added to the list; a category opens its subcategories. */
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

    /**
     * A tap on an expense category opens its subcategories under its name, whose long-press Edit opens the category;
     * a subcategory typed there is listed; back returns.
     */
    @Test
    public void aTappedCategoryOpensItsSubcategoriesWhereOneIsAdded() {
        MelveVelActivity home = ProgramStart.home();
        home.findViewById(R.id.tile_category_expenses).performClick();
        ProgramStart.idle();
        Intent opened;
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (!BaseNavigationActivity.class.getName().equals(opened.getComponent().getClassName()));
        ActivityController<BaseNavigationActivity> hubLife = Robolectric.buildActivity(BaseNavigationActivity.class, opened).setup();
        BaseNavigationActivity hub = hubLife.get();
        Fragment list = hub.getFragmentManager().findFragmentById(R.id.container);
        ProgramStart.waitUntil(() -> rows(list, R.id.row_name).size() > 0);
        String name = rows(list, R.id.row_name).get(0);
        ListView view = list.getView().findViewById(android.R.id.list);
        view.performItemClick(null, 0, view.getAdapter().getItemId(0));
        ProgramStart.idle();
        Fragment subs = hub.getFragmentManager().findFragmentById(R.id.container);
        assertEquals(name, ((TextView) subs.getView().findViewById(R.id.full_path)).getText().toString());
        // the header stands for the category: its long-press Edit opens the category in the editor
        ListView subView = subs.getView().findViewById(android.R.id.list);
        shadowOf(subView).populateItems();
        subView.getChildAt(0).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        CategoryEditor category = ProgramStart.next(hub, CategoryEditor.class);
        assertEquals(name, ((EditText) category.findViewById(R.id.category_name)).getText().toString());

        CategoryEditor editor = typeInEditor(hub, "seeds");
        hubLife.pause();
        editor.findViewById(R.id.category_ok).performClick();
        ProgramStart.waitUntil(editor::isFinishing);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        hubLife.resume();
        ProgramStart.waitUntil(() -> rows(subs, R.id.row_name).contains("Seeds"));
        hub.onBackPressed();
        ProgramStart.idle();
        assertEquals(list, hub.getFragmentManager().findFragmentById(R.id.container));
    }

    /** The editor's subcategories button saves the typed category and opens its (empty) subcategory list under it. */
    @Test
    public void theEditorsSubcategoriesButtonOpensTheNewCategorysSubcategories() {
        BaseNavigationActivity hub = ProgramStart.click(ProgramStart.home(), R.id.tile_category_expenses, BaseNavigationActivity.class);
        CategoryEditor editor = typeInEditor(hub, "Pond");
        editor.findViewById(R.id.category_subcategory).performClick();
        BaseListActivity subs = ProgramStart.next(editor, BaseListActivity.class);
        Fragment list = subs.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Pond", ((TextView) list.getView().findViewById(R.id.full_path)).getText().toString());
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
