/*
 * Shows a full-screen bottom-sheet form for rating one POI and submits it to the API. The
 * questions are chosen by the POI type and built into views at runtime: numeric questions become
 * rows of six buttons and yes/no questions become switches. The form builder, the pre-fill of an
 * earlier rating and the submit step share three pieces of state: the chosen values in `wybrane`,
 * the button rows and the switches, all keyed by question number. The form must be built before
 * pre-fill runs, and the opinion must be saved before any photo is uploaded, because the upload
 * needs the returned opinion id. After success the result is passed to `MainActivity` and the
 * sheet closes.
 */
package com.example.postawklocka

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.example.postawklocka.data.LikeResponse
import com.example.postawklocka.data.MyOpinionResponse
import com.example.postawklocka.data.Poi
import com.example.postawklocka.data.SaveOpinionResponse
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.databinding.BottomSheetRatingBinding
import com.example.postawklocka.network.RetrofitClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

import java.io.ByteArrayOutputStream
import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BottomSheet do oceniania lokalizacji (POI) w Postaw Klocka.
 * Renderuje dynamiczny formularz na podstawie typu POI (stałe, plenerowe, TOI-TOI).
 * Wysyła ocenę do API aplikacji mobilnej i po sukcesie aktualizuje stan aplikacji.
 */
class RatingBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Network callbacks check this field for
     * null before touching views, because they can arrive after the view is gone.
     */
    private var _binding: BottomSheetRatingBinding? = null
    /**
     * The `!!` makes any access outside the view's lifetime throw, so code that can run late must
     * test `_binding` first.
     */
    private val binding get() = _binding!!

    // Dane POI przekazywane przez arguments
    private var poiId: String = ""
    private var poiNazwa: String = ""
    /**
     * Any value other than 2 or 3 is treated as a fixed toilet, both in the question list and in
     * the header icon and subtitle.
     */
    private var poiTyp: Int = 1

    // Stan formularza dla pytań numerycznych: {nr_pytania → wybrana_ocena (1..6)}
    private val wybrane = mutableMapOf<Int, Int>()

    // Mapa przycisków ocen (dla podświetlenia)
    private val buttonRows = mutableMapOf<Int, LinearLayout>()
    // Mapa przełączników (dla pytań binarnych)
    private val switchMap = mutableMapOf<Int, Switch>()

    // Uri wybranego zdjęcia (z galerii lub aparatu)
    private var selectedPhotoUri: Uri? = null

    // Uri zdjęcia pobranego z aparatu (TakePicture)
    private var cameraPhotoUri: Uri? = null

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * which the Activity Result API requires. If the user cancels, the uri is null and the earlier
     * selection and preview stay as they were.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // A gallery pick replaces any earlier camera photo. The upload only reads
            // `selectedPhotoUri`, so the last choice wins.
            selectedPhotoUri = it
            binding.imgPhotoPreview.visibility = View.VISIBLE
            binding.imgPhotoPreview.setImageURI(it)
            binding.textPhotoHint.text = getString(R.string.zdjecie_z_galerii)
        }
    }

    /**
     * Launcher aparatu — TakePicture zapisuje zdjęcie bezpośrednio do podanego Uri
     * (zdjęcie w pełnej rozdzielczości, nie miniaturka). Po sukcesie używamy tego Uri
     * jako `selectedPhotoUri` — wysłanie identyczne jak z galerii.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success) {
            // TakePicture only reports a Boolean, so the target Uri comes from the field that was
            // set just before launch or restored from saved state. If the shot failed or the field
            // is null, the preview and selection stay unchanged.
            val uri = cameraPhotoUri
            if (uri != null) {
                selectedPhotoUri = uri
                binding.imgPhotoPreview.visibility = View.VISIBLE
                binding.imgPhotoPreview.setImageURI(uri)
                binding.textPhotoHint.text = getString(R.string.zdjecie_z_aparatu)
            }
        }
    }

    // Kolory przycisków ocen:
    // wartość 1 = czerwony (najgorzej) → 6 = ciemny zielony (najlepiej)
    private val btnKolory = listOf(
        "#F44336",  // 1 - czerwony
        "#FF9800",  // 2 - pomarańczowy
        "#FFC107",  // 3 - żółty
        "#8BC34A",  // 4 - jasnozielony
        "#4CAF50",  // 5 - zielony
        "#2E7D32"   // 6 - ciemnozielony
    )

    /**
     * Holds the factory and the question catalogue. getPytania is an extension on Context because
     * every question label is a string resource.
     */
    companion object {
        /**
         * Fabryka fragmentu — przekazuje dane POI przez arguments.
         */
        fun newInstance(poi: Poi): RatingBottomSheetFragment {
            val fragment = RatingBottomSheetFragment()
            val args = Bundle()
            // These keys must match the ones read back in onViewCreated. A mismatch falls back to
            // the defaults there: empty id, empty name and type 1.
            args.putString("poi_id", poi.id)
            args.putString("poi_nazwa", poi.nazwa)
            args.putInt("poi_typ", poi.typ)
            fragment.arguments = args
            return fragment
        }

        /**
         * Zwraca listę pytań (nr, etykieta, czy numeryczne) dla danego typu POI.
         */
        internal fun Context.getPytania(typ: Int): List<Pytanie> = when (typ) {
            // The question numbers matter beyond display: each becomes the request key `q<nr>` and
            // is matched against `q1`..`q15` of a stored opinion during pre-fill. Type 2 has
            // numeric questions 3, 4, 5 and 7, and switches for 1, 2, 6, 8 and 9.
            2 -> listOf(
                // Plenerowe (typ=2) — numerowane nr 1-9
                Pytanie(1, getString(R.string.q_dla_panow),    false),
                Pytanie(2, getString(R.string.q_dla_pan),      false),
                Pytanie(3, getString(R.string.q_ryzykownie),   true),
                Pytanie(4, getString(R.string.q_wygoda),       true),
                Pytanie(5, getString(R.string.q_czystosc_miejsca), true),
                Pytanie(6, getString(R.string.q_dobre_na_dwojke), false),
                Pytanie(7, getString(R.string.q_krajobraz),    true),
                Pytanie(8, getString(R.string.q_na_dzien),     false),
                Pytanie(9, getString(R.string.q_na_noc),       false)
            )
            // Type 3 creates no switches at all, so its request carries only `q1`..`q3` from the
            // button rows.
            3 -> listOf(
                // TOI-TOI (typ=3) — 3 tylko numeryczne
                Pytanie(1, getString(R.string.q_stan_ogolny), true),
                Pytanie(2, getString(R.string.q_czystosc),    true),
                Pytanie(3, getString(R.string.q_papier),      true)
            )
            else -> listOf(
                // Stałe (typ=1) — 15 pytań: 6 numerycznych + 9 binarnych
                Pytanie(1,  getString(R.string.q_ogolnodostepna),    false),
                Pytanie(2,  getString(R.string.q_zapach),            true),
                Pytanie(3,  getString(R.string.q_czystosc_ogolna),   true),
                Pytanie(4,  getString(R.string.q_czystosc_porcelany), true),
                Pytanie(5,  getString(R.string.q_intimnosc),         true),
                Pytanie(6,  getString(R.string.q_czas_oczekiwania),  true),
                Pytanie(7,  getString(R.string.q_platna),            true),
                Pytanie(8,  getString(R.string.q_mydlo),             false),
                Pytanie(9,  getString(R.string.q_reczniki),          false),
                Pytanie(10, getString(R.string.q_suszarka),          false),
                Pytanie(11, getString(R.string.q_ciepla_woda),       false),
                Pytanie(12, getString(R.string.q_kosz),              false),
                Pytanie(13, getString(R.string.q_niepelnosprawni),   false),
                Pytanie(14, getString(R.string.q_spluszka),          false),
                Pytanie(15, getString(R.string.q_muzyka),            false)
            )
        }
    }

    /**
     * The superclass of a BottomSheetDialogFragment builds a BottomSheetDialog, which is why the
     * cast holds. The layout tweaks wait for the show listener because the sheet container only
     * exists once the dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // This is the Material library's id for the sheet container. If it is not found, the
            // dialog keeps its default behaviour.
            val view = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            view?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // The changes are posted so they run on a later message-loop pass, after the
                // dialog has shown.
                sheet.post {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    // With collapse skipped and dragging off, the user cannot swipe the sheet
                    // down. Closing goes through the X and Cancel buttons, a successful submit, or
                    // the dialog's own dismiss paths.
                    behavior.isDraggable = false
                    // The container is forced to full screen height. `requestLayout` is needed so
                    // the new height takes effect.
                    sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    sheet.requestLayout()
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false, because the fragment framework attaches
        // the root itself.
        _binding = BottomSheetRatingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pobierz dane POI z arguments
        val args = requireArguments()
        // The arguments must be read before zbudujFormularz below, because the form depends on
        // `poiTyp`.
        poiId = args.getString("poi_id", "")
        poiNazwa = args.getString("poi_nazwa", "")
        poiTyp = args.getInt("poi_typ", 1)
        // A process killed while the camera app was open comes back here; its file is still the target
        savedInstanceState?.let { cameraPhotoUri = it.getParcelable("camera_photo_uri") }

        // Ustaw nagłówek
        val typIconRes = when (poiTyp) {
            2 -> R.drawable.plener
            3 -> R.drawable.toi
            else -> R.drawable.publiczne
        }
        binding.imgRatingTypIcon.setImageResource(typIconRes)

        // This subtitle may later be replaced by the "editing" text if pre-fill finds an existing
        // rating.
        val typNazwa = when (poiTyp) {
            2 -> getString(R.string.typ_plenerowy_full)
            3 -> getString(R.string.label_typ_toitoi)
            else -> getString(R.string.typ_staly_full)
        }
        binding.textRatingTitle.text = poiNazwa
        binding.textRatingSubtitle.text = typNazwa

        // Przycisk X — zamknij
        binding.btnCloseRating.setOnClickListener { dismiss() }

        // Anuluj
        binding.btnAnulujOcene.setOnClickListener { dismiss() }

        // Wyślij ocenę
        binding.buttonWyslijOcene.setOnClickListener { wyslijOcene() }

        // Załącz zdjęcie z galerii
        binding.btnAttachPhoto.setOnClickListener {
            // The MIME filter limits the picker to images. The result arrives in
            // pickImageLauncher.
            pickImageLauncher.launch("image/*")
        }

        // Zrób zdjęcie z aparatu — wymaga FileProvider do udostępnienia Uri aparatowi
        binding.btnTakePhoto.setOnClickListener {
            val ctx = requireContext()
            // Each tap creates a new uniquely named empty file in the cache directory, which the
            // camera app then fills.
            val photoFile = File.createTempFile("photo_", ".jpg", ctx.cacheDir)
            // The camera app can only write through a content Uri. The authority must match a
            // FileProvider declared for this package, otherwise getUriForFile throws.
            val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", photoFile)
            // The Uri is stored before launch because the result callback receives only a success
            // flag.
            cameraPhotoUri = uri
            takePictureLauncher.launch(uri)
        }

        // Zbuduj dynamiczny formularz pytań
        zbudujFormularz()

        // Pre-fill: jeśli user jest zalogowany i ma już ocenę dla tego poi, pobierz ją
        // i wstaw do formularza.
        if (UserSession.isLoggedIn()) {
            // Pre-fill writes into `buttonRows` and `switchMap`, so it has to come after the form
            // is built. Guests skip it entirely.
            pobierzWlasnaOcene()
        }
    }

    /**
     * Pobiera istniejącą ocenę user'a dla tego poi.
     * Jeśli istnieje, wypełnia formularz i zmienia podtytuł sheeta na "Edytujesz ocenę".
     */
    private fun pobierzWlasnaOcene() {
        // If either the user id or the token is missing, the method returns silently and the form
        // stays empty.
        val uid = UserSession.userId ?: return
        val token = UserSession.authToken ?: return

        // Retrofit on Android delivers enqueue callbacks on the main thread, so views can be
        // touched directly once `_binding` is checked.
        RetrofitClient.api.getMyOpinion(poiId, uid, token).enqueue(object : Callback<MyOpinionResponse> {
            override fun onResponse(
                call: Call<MyOpinionResponse>,
                response: Response<MyOpinionResponse>
            ) {
                // Retrofit gives a null body for non-2xx responses. Then, or when there is no
                // stored rating, nothing is filled in.
                val op = response.body() ?: return
                // The sheet may have been closed while the request was pending.
                if (_binding == null) return

                // Zmień UI sheeta
                binding.textRatingSubtitle.text = getString(R.string.edytujesz_ocene)
                binding.textRatingSubtitle.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_cta)
                )

                // Pre-fill pytań
                listOf(
                    1 to op.q1, 2 to op.q2, 3 to op.q3, 4 to op.q4, 5 to op.q5,
                    6 to op.q6, 7 to op.q7, 8 to op.q8, 9 to op.q9, 10 to op.q10,
                    11 to op.q11, 12 to op.q12, 13 to op.q13, 14 to op.q14, 15 to op.q15
                ).forEach { (nr, value) ->
                    val v = (value ?: 0).coerceIn(0, 6)
                    // Null and negative values become 0 and are skipped, while values above 6 are
                    // clamped. For example, 9 selects button 6. A binary question stored as 1 also
                    // lands in `wybrane` but has no button row. Its switch, set right below, is
                    // checked for any value of 1 or more.
                    if (v in 1..6) {
                        wybrane[nr] = v
                        buttonRows[nr]?.let { podswietl(it, v) }
                    }
                    // Pytania binarne używają Switch'a
                    switchMap[nr]?.let { sw ->
                        sw.isChecked = (value ?: 0) >= 1
                    }
                }

                // Pre-fill komentarza
                if (!op.komentarz.isNullOrBlank()) {
                    // A blank or missing comment leaves the text field untouched.
                    binding.editKomentarz.setText(op.komentarz)
                }
            }

            // On failure the form stays blank and the subtitle keeps the POI type name.
            override fun onFailure(call: Call<MyOpinionResponse>, t: Throwable) {
                // Cichy fail — formularz zostanie pusty
            }
        })
    }

    // Nazwy pytań z string resource.
    internal data class Pytanie(val nr: Int, val nazwa: String, val numeryczne: Boolean)

    /**
     * Buduje dynamiczny formularz pytań dla danego typu POI:
     * - pytania numeryczne jako rząd przycisków 1-6
     * - pytania binarne jako przełącznik T/N
     */
    private fun zbudujFormularz() {
        val ctx: Context = requireContext()
        /**
         * Pixel sizes below are dp values times the density. For example, at density 2.0, 14 dp of
         * padding becomes 28 px.
         */
        val dp = resources.displayMetrics.density

        val pytania = ctx.getPytania(poiTyp)

        /**
         * Each question becomes one vertical block appended to `layoutPytania` in list order, so
         * the on-screen order follows getPytania.
         */
        for (pyt in pytania) {
            val ptNr = pyt.nr
            val ptStr = pyt.nazwa
            val ptNum = pyt.numeryczne

            // Kontener pytania
            val itemLayout = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, 0, 0, (14 * dp).toInt())
            }

            if (ptNum) {
                // --- PYTANIE NUMERYCZNE (1-6) ---

                // Pasek koloru + etykieta
                val labelRow = LinearLayout(ctx).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, 0, 0, (8 * dp).toInt())
                }
                // This bar keeps its initial colour. podswietl only restyles the buttons.
                val colorBar = View(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams((4 * dp).toInt(), (22 * dp).toInt()).apply {
                        marginEnd = (8 * dp).toInt()
                    }
                    background = GradientDrawable().apply {
                        setColor(Color.parseColor("#CCCCCC"))
                        cornerRadius = 2 * dp
                    }
                }
                labelRow.addView(colorBar)

                val label = TextView(ctx).apply {
                    text = ptStr
                    textSize = 13f
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(ContextCompat.getColor(ctx, R.color.color_dark))
                }
                labelRow.addView(label)
                itemLayout.addView(labelRow)

                // Rząd przycisków 1-6
                val btnRow = LinearLayout(ctx).apply {
                    orientation = LinearLayout.HORIZONTAL
                }

                // Buttons are added in value order, so child index i holds value i+1. podswietl
                // relies on that mapping.
                for (wartosc in 1..6) {
                    // The outlined style with a transparent stroke gives unselected buttons no
                    // visible border until podswietl tints them.
                    val btn = MaterialButton(ctx, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                        text = wartosc.toString()
                        textSize = 13f
                        val pad = (4 * dp).toInt()
                        setPadding(0, pad, 0, pad)
                        // Width 0 with weight 1 makes the six buttons share the row width equally.
                        layoutParams = LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                        ).apply {
                            marginEnd = (3 * dp).toInt()
                        }
                        setStrokeColorResource(android.R.color.transparent)

                        setOnClickListener {
                            // A new click overwrites the previous choice for this question, and
                            // podswietl restyles the whole row.
                            wybrane[ptNr] = wartosc
                            podswietl(btnRow, wartosc)
                        }
                    }
                    btnRow.addView(btn)
                }

                itemLayout.addView(btnRow)
                // Stored under the question number so pre-fill can highlight the stored value.
                buttonRows[ptNr] = btnRow

            } else {
                // --- PYTANIE BINARNE (T/N) ---

                val switchRow = LinearLayout(ctx).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, (4 * dp).toInt(), 0, (4 * dp).toInt())
                }

                val label = TextView(ctx).apply {
                    text = ptStr
                    textSize = 13f
                    setTextColor(ContextCompat.getColor(ctx, R.color.color_dark))
                    layoutParams = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                    )
                }
                switchRow.addView(label)

                // A switch starts unchecked, so an untouched yes/no question is sent as "0".
                val sw = Switch(ctx).apply {
                    isChecked = false
                    textOn = getString(R.string.sw_tak)
                    textOff = getString(R.string.sw_nie)
                    showText = true
                    textSize = 12f
                }
                // Submit reads every switch in this map, so each binary question always produces a
                // `q<nr>` entry.
                switchMap[ptNr] = sw
                switchRow.addView(sw)

                itemLayout.addView(switchRow)
            }

            binding.layoutPytania.addView(itemLayout)
        }
    }

    /**
     * Podświetla wybrany przycisk w rzędzie, resetuje pozostałe.
     */
    private fun podswietl(row: LinearLayout, wybranaOcena: Int) {
        // Each child's value is its index plus one, and its colour is `btnKolory` at that index.
        // For example, a rating of 4 highlights the child at index 3 with the fourth colour.
        // Children that are not MaterialButtons are skipped.
        for (i in 0 until row.childCount) {
            val btn = row.getChildAt(i) as? MaterialButton ?: continue
            val btnWartosc = i + 1
            val kolor = btnKolory[i]

            // The selected button gets its rating colour, white bold text and a slightly larger
            // size. All others are reset, so only one button stands out.
            if (btnWartosc == wybranaOcena) {
                btn.backgroundTintList = ColorStateList.valueOf(Color.parseColor(kolor))
                btn.setTextColor(Color.WHITE)
                btn.textSize = 14f
                btn.typeface = Typeface.DEFAULT_BOLD
            } else {
                btn.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F0F0F0"))
                btn.setTextColor(Color.parseColor("#9E9E9E"))
                btn.textSize = 13f
                btn.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Wyślij ocenę do API.
     */
    private fun wyslijOcene() {
        // Guard kliknięcie: user musi być zalogowany
        if (!UserSession.isLoggedIn()) {
            // The check runs on click, so guests can fill in the form but cannot send it.
            Toast.makeText(requireContext(), getString(R.string.zaloguj_aby_ocenic_punkt), Toast.LENGTH_SHORT).show()
            return
        }

        // Walidacja — tylko pytania numeryczne (1-6) muszą być wypełnione
        // Pytania binarne (T/N) mają domyślnie N (0)
        val numPytNrs = requireContext().getPytania(poiTyp).filter { it.numeryczne }.map { it.nr }
        // Only numeric questions are checked, and a missing entry or 0 both count as unanswered.
        // For type 3, all of q1, q2 and q3 must be chosen.
        val brakujace = numPytNrs.filter { wybrane[it] == null || wybrane[it] == 0 }
        if (brakujace.isNotEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.ocen_wszystkie), Toast.LENGTH_SHORT).show()
            return
        }

        // Blokuj przycisk i pokaż progress
        binding.buttonWyslijOcene.isEnabled = false
        // The button is disabled to block double submits. Both network callbacks enable it again.
        binding.buttonWyslijOcene.text = getString(R.string.wysylanie)

        // Zbierz parametry do wysłania
        val params = mutableMapOf<String, String>()
        // Everything travels as one string map. Missing session values become empty strings.
        params["poi_id"] = poiId
        // User autoryzacja
        params["user_id"] = UserSession.userId ?: ""
        params["auth_token"] = UserSession.authToken ?: ""
        // Pytania numeryczne (1-6)
        for ((nr, wartosc) in wybrane) {
            // This produces keys such as "q4". After validation, every numeric question of the
            // type has an entry.
            params["q$nr"] = wartosc.toString()
        }
        // Pytania binarne — z Switch (0=Nie, 1=Tak)
        for ((nr, sw) in switchMap) {
            // This loop runs after the `wybrane` loop. For a yes/no question that pre-fill also
            // put into `wybrane`, the switch state overwrites that value.
            params["q$nr"] = if (sw.isChecked) "1" else "0"
        }
        // Komentarz (może być pusty)
        val komentarz = binding.editKomentarz.text?.toString()?.trim() ?: ""
        // The comment is trimmed, so one made only of spaces is sent as an empty string.
        params["komentarz"] = komentarz

        RetrofitClient.api.saveOpinion(params).enqueue(object : Callback<SaveOpinionResponse> {
            override fun onResponse(
                call: Call<SaveOpinionResponse>,
                response: Response<SaveOpinionResponse>
            ) {
                // The save may finish after the sheet was closed, in which case nothing is shown.
                if (_binding == null) return

                // Odblokuj przycisk
                binding.buttonWyslijOcene.isEnabled = true
                // The button is re-enabled before the outcome is known. The photo branch below
                // disables it again.
                binding.buttonWyslijOcene.text = getString(R.string.btn_wyslij_ocene)

                val result = response.body()
                // A non-2xx response gives a null body and falls through to the error toast.
                if (result != null && result.success) {
                    val newRating = result.average_rating
                    // When the server sends no point count, the fallback is 3 for a new rating and
                    // 0 for an edit.
                    val ptsOpinion: Int = result.points_earned ?: if (result.edited) 0 else 3
                    val reason = getString(if (result.edited) R.string.aktualizacja_oceny else R.string.nowa_ocena)

                    // Synchronizuj rank_points zwrócone przez serwer w UserSession.
                    result.rank_points?.let { UserSession.rankPoints = it }

                    // The photo upload needs this id. Without it, any chosen photo is not sent.
                    val opinionId = result.opinion_id
                    // If the host is not MainActivity, this is null and the map update and points
                    // display are skipped, though the sheet still closes.
                    val mainAct = activity as? MainActivity

                    // Callback po ewentualnym uploadzie zdjęcia — liczy total
                    // (opinia + zdjęcie) i wywołuje onPoiRated + toast.
                    val finishAfterPhoto: (Int) -> Unit = { photoPts ->
                        mainAct?.onPoiRated(poiId, newRating)
                        dismiss()

                        val totalPts = ptsOpinion + photoPts
                        val totalReason = if (photoPts > 0) {
                            // The suffix is added only when the photo earned points. For example,
                            // a new rating earning 3 plus a photo earning 2 shows 5 with the
                            // combined reason.
                            reason + getString(R.string.plus_zdjecie)
                        } else reason

                        mainAct?.window?.decorView?.postDelayed({
                            // The call is posted on the activity's decor view, 350 ms after
                            // dismiss, because the fragment itself is closing by then.
                            mainAct.pokazZarobionePunkty(totalPts, totalReason)
                        }, 350)
                    }

                    // Jeśli user wybrał zdjęcie — wyślij je PRZED dismiss, żeby
                    // czekać na wynik i móc uwzględnić punkty ze zdjęcia w toast.
                    if (opinionId != null && selectedPhotoUri != null) {
                        // The sheet stays open with the button disabled during the upload. Dismiss
                        // happens only in finishAfterPhoto.
                        binding.buttonWyslijOcene.isEnabled = false
                        binding.buttonWyslijOcene.text = getString(R.string.wysylanie_zdjecia)
                        // The numeric id is converted to a string for a text/plain multipart
                        // field.
                        wyslijZdjecie(opinionId.toString(), onDone = finishAfterPhoto)
                    } else {
                        // With no photo, the finish step runs at once with zero photo points.
                        finishAfterPhoto(0)
                    }
                } else {
                    // If the body is missing, the connection-error text is used as the reason.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.blad_zapisu) + ": " + (result?.error ?: getString(R.string.blad_polaczenia)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onFailure(call: Call<SaveOpinionResponse>, t: Throwable) {
                // A transport failure leaves the form filled in so the user can retry.
                if (_binding == null) return

                // Odblokuj przycisk
                binding.buttonWyslijOcene.isEnabled = true
                binding.buttonWyslijOcene.text = getString(R.string.btn_wyslij_ocene)

                Toast.makeText(
                    requireContext(),
                    getString(R.string.brak_polaczenia),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Odczytuje wybrane zdjęcie, skaluje je do max 1200 px i wysyła do API.
     * Zawsze kończy wywołaniem `onDone(pointsFromPhoto)`, który zamyka sheet
     * i pokazuje zbiorczy toast z łączną liczbą punktów (opinia + zdjęcie).
     * `pointsFromPhoto` = 0 gdy upload nie powiódł się — UI i tak idzie dalej.
     */
    private fun wyslijZdjecie(opinionId: String, onDone: (pointsFromPhoto: Int) -> Unit) {
        // If there is no photo or no context, onDone runs immediately on the calling main thread.
        val uri = selectedPhotoUri ?: run { onDone(0); return }
        val ctx = context ?: run { onDone(0); return }

        // Decoding, scaling and compression run on a plain background thread. Every UI step and
        // each onDone call is sent back through runOnUiThread.
        Thread {
            try {
                // A null stream ends the upload with zero photo points.
                val stream = ctx.contentResolver.openInputStream(uri) ?: run {
                    activity?.runOnUiThread { onDone(0) }
                    return@Thread
                }

                // The whole image is decoded into memory. If it cannot be decoded, decodeStream
                // returns null and the upload ends with zero points.
                val originalBitmap = BitmapFactory.decodeStream(stream)
                stream.close()
                if (originalBitmap == null) {
                    activity?.runOnUiThread { onDone(0) }
                    return@Thread
                }

                val maxDim = 1200
                val bitmap = if (originalBitmap.width > maxDim || originalBitmap.height > maxDim) {
                    // The smaller ratio keeps the aspect ratio and fits both sides within 1200.
                    // For example, 4000×3000 gives min(0.3, 0.4) = 0.3, so the result is 1200×900.
                    // An image already within 1200 on both sides is used as is.
                    val ratio = minOf(maxDim.toFloat() / originalBitmap.width, maxDim.toFloat() / originalBitmap.height)
                    val scaled = Bitmap.createScaledBitmap(
                        originalBitmap,
                        (originalBitmap.width * ratio).toInt(),
                        (originalBitmap.height * ratio).toInt(),
                        true
                    )
                    // createScaledBitmap can return the same instance. The original is recycled
                    // only when a new bitmap was made.
                    if (scaled !== originalBitmap) originalBitmap.recycle()
                    scaled
                } else originalBitmap

                val baos = ByteArrayOutputStream()
                // The image is encoded as JPEG at quality 80. The bytes are copied into `baos`, so
                // the bitmap can be recycled right after.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                bitmap.recycle()
                val imageBytes = baos.toByteArray()

                val photoBody = imageBytes.toRequestBody("image/jpeg".toMediaType())
                // The file part is named "photo" with a fixed file name. The other parts are
                // plain-text fields.
                val photoPart = MultipartBody.Part.createFormData("photo", "photo.jpg", photoBody)
                val oidBody = opinionId.toRequestBody("text/plain".toMediaType())
                // If the session has been cleared, the user id and token are sent as empty
                // strings.
                val uidBody = (UserSession.userId ?: "").toRequestBody("text/plain".toMediaType())
                val tokenBody = (UserSession.authToken ?: "").toRequestBody("text/plain".toMediaType())

                // The upload's reply is parsed as LikeResponse, and only its success, points, rank
                // and error fields are used.
                RetrofitClient.api.uploadPhoto(oidBody, uidBody, tokenBody, photoPart).enqueue(object : Callback<LikeResponse> {
                    override fun onResponse(call: Call<LikeResponse>, response: Response<LikeResponse>) {
                        val body = response.body()
                        // Photo points count only when the upload reports success. Any other
                        // outcome adds 0.
                        val photoPts = if (body?.success == true) body.points_earned ?: 0 else 0
                        if (body?.success != true) {
                            activity?.runOnUiThread {
                                Toast.makeText(ctx,
                                    getString(R.string.blad_uploadu) + ": " + (body?.error ?: "?"),
                                    Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // Ranking — odśwież rank_points w UserSession
                            body.rank_points?.let { rp ->
                                activity?.runOnUiThread { UserSession.rankPoints = rp }
                            }
                        }
                        // onDone runs once on this path whatever the outcome, so the sheet always
                        // closes after an upload attempt.
                        activity?.runOnUiThread { onDone(photoPts) }
                    }

                    override fun onFailure(call: Call<LikeResponse>, t: Throwable) {
                        // A network failure shows a photo-specific message. The opinion is already
                        // saved, so the flow still finishes with 0 photo points.
                        activity?.runOnUiThread {
                            Toast.makeText(ctx,
                                getString(R.string.brak_polaczenia_zdjecie),
                                Toast.LENGTH_SHORT).show()
                            onDone(0)
                        }
                    }
                })
            } catch (e: Exception) {
                // This catches exceptions from opening, decoding, compressing or building the
                // request, and finishes with 0 photo points.
                activity?.runOnUiThread {
                    Toast.makeText(ctx, getString(R.string.blad_odczytu_zdjecia), Toast.LENGTH_SHORT).show()
                    onDone(0)
                }
            }
        }.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the camera target lets a fragment recreated while the camera app was open still
        // find the file when the result arrives.
        outState.putParcelable("camera_photo_uri", cameraPhotoUri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view references and makes pending callbacks see null
        // and return.
        _binding = null
    }
}
