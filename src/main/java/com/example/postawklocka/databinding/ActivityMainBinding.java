/*
 * Gives typed, non-null access to every view in the main screen's layout. The static inflate
 * methods create the layout from R.layout.activity_main and hand the root to bind, which finds
 * every required child by ID, fails on the first one that is absent, and passes them all to a
 * private constructor. The resulting object only holds final references, so it reflects the view
 * tree as it was at bind time. The root is a DrawerLayout, and that same object is also exposed as
 * drawerLayout.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.osmdroid.views.MapView;

/**
 * ViewBinding dla activity_main.xml.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The top view of the inflated layout, returned by getRoot. It is always the same object as
     * drawerLayout, because bind casts the root once for each of the two.
     */
    private final DrawerLayout rootView;

    // ── Helper FABs ───────────────────────────────────────────────────────────
    public final LinearLayout fabColumn;
    public final FloatingActionButton fabLocation;
    public final FloatingActionButton fabFilter;
    public final FloatingActionButton fabSatelita;
    public final FloatingActionButton fabDodaj;
    public final FloatingActionButton btnHamburger;

    // ── Wyszukiwarka ──────────────────────────────────────────────────────────
    public final EditText editSearch;

    // ── Dolny panel ───────────────────────────────────────────────────────────
    public final NestedScrollView bottomSheet;
    public final FloatingActionButton fabCloseSheet;
    public final ImageView imgPoiTypIcon;
    public final TextView textPoiNazwa;
    public final TextView textPoiTyp;
    public final TextView textPoiStatus;
    public final TextView textPoiData;
    public final TextView textPoiOcena;
    public final ImageView imgPoiKlocek;
    public final ImageView btnNavigatePoi;
    public final LinearLayout layoutStatystyki;
    /**
     * Not found by ID like the other fields. bind casts the root view to DrawerLayout and stores
     * it here, so it and getRoot() return the same instance.
     */
    public final DrawerLayout drawerLayout;
    public final LinearLayout layoutKomentarze;
    public final TextView textOstatnieOceniano;
    public final MaterialButton buttonPotwierdzToi;

    // ── Drawer nawigacji ──────────────────────────────────────────────────────
    public final LinearLayout drawerContent;
    public final LinearLayout drawerHeader;
    public final ImageView btnNavLogin;
    public final TextView textNavNick;
    public final TextView textNavStatus;
    public final TextView textNavStreak;
    public final MaterialButton btnRanking;
    public final ImageView btnCoffee;
    public final ImageView btnTikTok;
    public final ImageView btnYoutube;
    public final ImageView btnWebsite;
    public final TextView btnLangToggle;
    public final LinearLayout btnZglos;
    public final MaterialButton btnGraOTron;
    public final MaterialButton btnInformacje;
    public final ImageView btnLinktree;
    public final TextView textZglosLabel;
    public final ImageView imgZglosIcon;

    // ── Top bar (Punkty Społeczności) ────────────────────────────────────────
    public final LinearLayout topBar;
    public final CardView chipPunktyTopBar;
    public final TextView textTopBarPunkty;

    // ── Kafelek powiadomienia ────────────────────────────────────────────────
    public final CardView pointsNotifCard;
    public final LinearLayout notifCardInner;
    public final TextView textNotifContent;
    public final TextView textNotifPoints;
    public final ImageView btnNotifClose;

    // ── Pozostałe ─────────────────────────────────────────────────────────────
    public final MaterialButton buttonOcen;
    public final LinearLayout layoutOcenyCzastkowe;
    public final TextView textToiDni;
    public final MapView mapView;

    /**
     * Kept as a plain View with no cast in bind, so callers can only use the View API unless they
     * cast it themselves.
     */
    public final View viewKlockKolko;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null. The parameters are listed alphabetically by name, not in the order the fields are
     * declared, and the call in bind must follow that same order. Several parameters share a type,
     * for example many TextViews and ImageViews. Swapping two of them would still compile and
     * would silently attach a field to the wrong widget.
     */
    private ActivityMainBinding(
            DrawerLayout rootView,
            NestedScrollView bottomSheet,
            ImageView btnCoffee,
            MaterialButton btnGraOTron,
            FloatingActionButton btnHamburger,
            MaterialButton btnInformacje,
            TextView btnLangToggle,
            ImageView btnLinktree,
            ImageView btnNavLogin,
            ImageView btnNavigatePoi,
            ImageView btnNotifClose,
            MaterialButton btnRanking,
            ImageView btnTikTok,
            ImageView btnWebsite,
            ImageView btnYoutube,
            LinearLayout btnZglos,
            MaterialButton buttonOcen,
            MaterialButton buttonPotwierdzToi,
            CardView chipPunktyTopBar,
            LinearLayout drawerContent,
            LinearLayout drawerHeader,
            DrawerLayout drawerLayout,
            EditText editSearch,
            FloatingActionButton fabCloseSheet,
            LinearLayout fabColumn,
            FloatingActionButton fabDodaj,
            FloatingActionButton fabFilter,
            FloatingActionButton fabLocation,
            FloatingActionButton fabSatelita,
            ImageView imgPoiKlocek,
            ImageView imgPoiTypIcon,
            ImageView imgZglosIcon,
            LinearLayout layoutKomentarze,
            LinearLayout layoutOcenyCzastkowe,
            LinearLayout layoutStatystyki,
            MapView mapView,
            LinearLayout notifCardInner,
            CardView pointsNotifCard,
            TextView textNavNick,
            TextView textNavStatus,
            TextView textNavStreak,
            TextView textNotifContent,
            TextView textNotifPoints,
            TextView textOstatnieOceniano,
            TextView textPoiData,
            TextView textPoiNazwa,
            TextView textPoiOcena,
            TextView textPoiStatus,
            TextView textPoiTyp,
            TextView textToiDni,
            TextView textTopBarPunkty,
            TextView textZglosLabel,
            LinearLayout topBar,
            View viewKlockKolko) {
        // Each assignment copies a reference only. No listeners, state or layout changes are
        // applied here, so the views keep whatever the inflated layout gave them.
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.btnCoffee = btnCoffee;
        this.btnGraOTron = btnGraOTron;
        this.btnHamburger = btnHamburger;
        this.btnInformacje = btnInformacje;
        this.btnLangToggle = btnLangToggle;
        this.btnLinktree = btnLinktree;
        this.btnNavLogin = btnNavLogin;
        this.btnNavigatePoi = btnNavigatePoi;
        this.btnNotifClose = btnNotifClose;
        this.btnRanking = btnRanking;
        this.btnTikTok = btnTikTok;
        this.btnWebsite = btnWebsite;
        this.btnYoutube = btnYoutube;
        this.btnZglos = btnZglos;
        this.buttonOcen = buttonOcen;
        this.buttonPotwierdzToi = buttonPotwierdzToi;
        this.chipPunktyTopBar = chipPunktyTopBar;
        this.drawerContent = drawerContent;
        this.drawerHeader = drawerHeader;
        this.drawerLayout = drawerLayout;
        this.editSearch = editSearch;
        this.fabCloseSheet = fabCloseSheet;
        this.fabColumn = fabColumn;
        this.fabDodaj = fabDodaj;
        this.fabFilter = fabFilter;
        this.fabLocation = fabLocation;
        this.fabSatelita = fabSatelita;
        this.imgPoiKlocek = imgPoiKlocek;
        this.imgPoiTypIcon = imgPoiTypIcon;
        this.imgZglosIcon = imgZglosIcon;
        this.layoutKomentarze = layoutKomentarze;
        this.layoutOcenyCzastkowe = layoutOcenyCzastkowe;
        this.layoutStatystyki = layoutStatystyki;
        this.mapView = mapView;
        this.notifCardInner = notifCardInner;
        this.pointsNotifCard = pointsNotifCard;
        this.textNavNick = textNavNick;
        this.textNavStatus = textNavStatus;
        this.textNavStreak = textNavStreak;
        this.textNotifContent = textNotifContent;
        this.textNotifPoints = textNotifPoints;
        this.textOstatnieOceniano = textOstatnieOceniano;
        this.textPoiData = textPoiData;
        this.textPoiNazwa = textPoiNazwa;
        this.textPoiOcena = textPoiOcena;
        this.textPoiStatus = textPoiStatus;
        this.textPoiTyp = textPoiTyp;
        this.textToiDni = textToiDni;
        this.textTopBarPunkty = textTopBarPunkty;
        this.textZglosLabel = textZglosLabel;
        this.topBar = topBar;
        this.viewKlockKolko = viewKlockKolko;
    }

    /**
     * The return type is narrowed from View to DrawerLayout, so callers can open or close the
     * drawer without a cast. The returned object is the one passed to setContentView or added to a
     * parent.
     */
    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, the usual form for an Activity that then
     * passes getRoot() to setContentView. With no parent, the layout params on the root tag are
     * not resolved against a container.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot set to false and then added by hand when
     * attachToParent is true. This way the inflater still uses parent to build the root's layout
     * params, while the return value is always the layout root and never the parent. bind then
     * runs on that root either way.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps inflate returning the new root rather than the parent. That is
        // what bind needs to search the right subtree.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Suppresses the IDE's nullability warnings around the lookup results. Each result is checked
     * for null on the next line, so the fields handed to the constructor are never null.
     */
    @SuppressWarnings("ConstantConditions")
    public static ActivityMainBinding bind(View rootView) {
        // One shared variable holds the ID currently being looked up, so every throw passes the
        // exact ID that was missing to missing(). The lookups run in alphabetical order of their
        // IDs, and the first absent view stops the bind. Later views are never searched, so only
        // one missing ID is reported per failure.
        int id;
        id = R.id.bottomSheet;
        // findChildViewById searches the descendants of the root. The cast is applied before the
        // null check, which is harmless in Java because a null reference casts without error. If a
        // view with this ID exists but has a different class, this line throws ClassCastException
        // instead of the NullPointerException built by missing().
        NestedScrollView bottomSheet = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        // A missing view fails at bind time instead of at first use. That way a layout change that
        // drops or renames an ID surfaces right away on startup.
        if (bottomSheet == null) throw missing(rootView, id);
        id = R.id.btnCoffee;
        ImageView btnCoffee = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnCoffee == null) throw missing(rootView, id);
        id = R.id.btnGraOTron;
        MaterialButton btnGraOTron = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnGraOTron == null) throw missing(rootView, id);
        id = R.id.btnHamburger;
        FloatingActionButton btnHamburger = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (btnHamburger == null) throw missing(rootView, id);
        id = R.id.btnInformacje;
        MaterialButton btnInformacje = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnInformacje == null) throw missing(rootView, id);
        id = R.id.btnLangToggle;
        TextView btnLangToggle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnLangToggle == null) throw missing(rootView, id);
        id = R.id.btnLinktree;
        ImageView btnLinktree = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnLinktree == null) throw missing(rootView, id);
        id = R.id.btnNavLogin;
        ImageView btnNavLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnNavLogin == null) throw missing(rootView, id);
        id = R.id.btnNavigatePoi;
        ImageView btnNavigatePoi = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnNavigatePoi == null) throw missing(rootView, id);
        id = R.id.btnNotifClose;
        ImageView btnNotifClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnNotifClose == null) throw missing(rootView, id);
        id = R.id.btnRanking;
        MaterialButton btnRanking = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnRanking == null) throw missing(rootView, id);
        id = R.id.btnTikTok;
        ImageView btnTikTok = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnTikTok == null) throw missing(rootView, id);
        id = R.id.btnWebsite;
        ImageView btnWebsite = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnWebsite == null) throw missing(rootView, id);
        id = R.id.btnYoutube;
        ImageView btnYoutube = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnYoutube == null) throw missing(rootView, id);
        id = R.id.btnZglos;
        LinearLayout btnZglos = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (btnZglos == null) throw missing(rootView, id);
        id = R.id.buttonOcen;
        MaterialButton buttonOcen = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonOcen == null) throw missing(rootView, id);
        id = R.id.buttonPotwierdzToi;
        MaterialButton buttonPotwierdzToi = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonPotwierdzToi == null) throw missing(rootView, id);
        id = R.id.chipPunktyTopBar;
        CardView chipPunktyTopBar = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (chipPunktyTopBar == null) throw missing(rootView, id);
        id = R.id.drawerContent;
        LinearLayout drawerContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (drawerContent == null) throw missing(rootView, id);
        id = R.id.drawerHeader;
        LinearLayout drawerHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (drawerHeader == null) throw missing(rootView, id);
        // drawerLayout is the root view itself
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        id = R.id.editSearch;
        EditText editSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (editSearch == null) throw missing(rootView, id);
        id = R.id.fabCloseSheet;
        FloatingActionButton fabCloseSheet = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fabCloseSheet == null) throw missing(rootView, id);
        id = R.id.fabColumn;
        LinearLayout fabColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (fabColumn == null) throw missing(rootView, id);
        id = R.id.fabDodaj;
        FloatingActionButton fabDodaj = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fabDodaj == null) throw missing(rootView, id);
        id = R.id.fabFilter;
        FloatingActionButton fabFilter = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fabFilter == null) throw missing(rootView, id);
        id = R.id.fabLocation;
        FloatingActionButton fabLocation = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fabLocation == null) throw missing(rootView, id);
        id = R.id.fabSatelita;
        FloatingActionButton fabSatelita = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (fabSatelita == null) throw missing(rootView, id);
        id = R.id.imgPoiKlocek;
        ImageView imgPoiKlocek = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgPoiKlocek == null) throw missing(rootView, id);
        id = R.id.imgPoiTypIcon;
        ImageView imgPoiTypIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgPoiTypIcon == null) throw missing(rootView, id);
        id = R.id.imgZglosIcon;
        ImageView imgZglosIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgZglosIcon == null) throw missing(rootView, id);
        id = R.id.layoutKomentarze;
        LinearLayout layoutKomentarze = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutKomentarze == null) throw missing(rootView, id);
        id = R.id.layoutOcenyCzastkowe;
        LinearLayout layoutOcenyCzastkowe = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutOcenyCzastkowe == null) throw missing(rootView, id);
        id = R.id.layoutStatystyki;
        LinearLayout layoutStatystyki = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutStatystyki == null) throw missing(rootView, id);
        // The osmdroid MapView is only located and stored here. No tile source, zoom or lifecycle
        // setup happens in bind, so that is left to whoever holds the binding.
        id = R.id.mapView;
        MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
        if (mapView == null) throw missing(rootView, id);
        id = R.id.notifCardInner;
        LinearLayout notifCardInner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (notifCardInner == null) throw missing(rootView, id);
        id = R.id.pointsNotifCard;
        CardView pointsNotifCard = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (pointsNotifCard == null) throw missing(rootView, id);
        id = R.id.textNavNick;
        TextView textNavNick = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textNavNick == null) throw missing(rootView, id);
        id = R.id.textNavStatus;
        TextView textNavStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textNavStatus == null) throw missing(rootView, id);
        id = R.id.textNavStreak;
        TextView textNavStreak = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textNavStreak == null) throw missing(rootView, id);
        id = R.id.textNotifContent;
        TextView textNotifContent = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textNotifContent == null) throw missing(rootView, id);
        id = R.id.textNotifPoints;
        TextView textNotifPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textNotifPoints == null) throw missing(rootView, id);
        id = R.id.textOstatnieOceniano;
        TextView textOstatnieOceniano = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textOstatnieOceniano == null) throw missing(rootView, id);
        id = R.id.textPoiData;
        TextView textPoiData = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textPoiData == null) throw missing(rootView, id);
        id = R.id.textPoiNazwa;
        TextView textPoiNazwa = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textPoiNazwa == null) throw missing(rootView, id);
        id = R.id.textPoiOcena;
        TextView textPoiOcena = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textPoiOcena == null) throw missing(rootView, id);
        id = R.id.textPoiStatus;
        TextView textPoiStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textPoiStatus == null) throw missing(rootView, id);
        id = R.id.textPoiTyp;
        TextView textPoiTyp = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textPoiTyp == null) throw missing(rootView, id);
        id = R.id.textToiDni;
        TextView textToiDni = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textToiDni == null) throw missing(rootView, id);
        id = R.id.textTopBarPunkty;
        TextView textTopBarPunkty = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textTopBarPunkty == null) throw missing(rootView, id);
        id = R.id.textZglosLabel;
        TextView textZglosLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textZglosLabel == null) throw missing(rootView, id);
        id = R.id.topBar;
        LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topBar == null) throw missing(rootView, id);
        // This ID is fetched without a cast, matching the plain View field type. Any view class
        // placed in the layout under this ID will satisfy it.
        id = R.id.viewKlockKolko;
        View viewKlockKolko = ViewBindings.findChildViewById(rootView, id);
        // The last required check. Reaching the constructor means all lookups returned non-null
        // views.
        if (viewKlockKolko == null) throw missing(rootView, id);

        // Arguments are positional and must match the constructor's alphabetical parameter list
        // one-to-one. The root is passed both as rootView and again as the drawerLayout local,
        // which is the same object cast earlier.
        return new ActivityMainBinding(
            (DrawerLayout) rootView,
            bottomSheet, btnCoffee, btnGraOTron, btnHamburger, btnInformacje,
            btnLangToggle, btnLinktree, btnNavLogin, btnNavigatePoi, btnNotifClose,
            btnRanking, btnTikTok, btnWebsite, btnYoutube, btnZglos,
            buttonOcen, buttonPotwierdzToi, chipPunktyTopBar, drawerContent, drawerHeader,
            drawerLayout, editSearch, fabCloseSheet, fabColumn, fabDodaj,
            fabFilter, fabLocation, fabSatelita, imgPoiKlocek, imgPoiTypIcon,
            imgZglosIcon, layoutKomentarze, layoutOcenyCzastkowe, layoutStatystyki, mapView,
            notifCardInner, pointsNotifCard, textNavNick, textNavStatus, textNavStreak,
            textNotifContent, textNotifPoints, textOstatnieOceniano, textPoiData, textPoiNazwa,
            textPoiOcena, textPoiStatus, textPoiTyp, textToiDni, textTopBarPunkty,
            textZglosLabel, topBar, viewKlockKolko);
    }

    /**
     * Returns the exception rather than throwing it, so each call site reads as throw
     * missing(...). This keeps the compiler aware that control does not continue past a failed
     * lookup.
     */
    private static NullPointerException missing(View rootView, int id) {
        // Turns the numeric ID into its resource name in package:type/entry form. This makes the
        // message name the layout ID itself rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is used to signal a required view that the layout does not
        // contain. Callers catching layout problems should expect this type, with the resolved
        // resource name appended to the message text.
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
