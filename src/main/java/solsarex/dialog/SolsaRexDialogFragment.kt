/*
 * Hosts a cutout editor inside a dialog. It reads the image source and options from its arguments,
 * binds the toolbar and three seek bars to a MySolsaRexView canvas and a ShapeView, and switches
 * between four operate modes: 0 smear-shut, 1 smear, 2 shape and 3 rubber. When AI is on,
 * loadBitmap runs PortraitSegmenter off the main thread, stores the mask in aiBitmap and posts
 * message 1 to HostHandler. HostHandler then calls updateCutoutState, which judges the mask and
 * ends in applyCutoutParameter; that method gives the bitmap to both views and restores any saved
 * CutoutParameter once. Saving starts a task on one of the views, and the views' callbacks pass
 * results to SolsaRexListener only while isSaving is set. canClick blocks cancel and OK from the
 * moment a save starts until onFinished or onClose.
 */
package solsarex.dialog

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDialog
import app.bootstrap.ClickUtil
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.aicutoutlib.view.SolsaRexBgView
import com.fenvaro.aicutoutlib.view.MySolsaRexView
import com.fenvaro.cutout.model.CutoutParameter
import com.fenvaro.cutout.view.DetailView
import com.fenvaro.cutout.view.ShapeView
import g4.CutoutShapeAdapter
import g4.CutoutShapeAdapter2
import f4.ProgressDialog
import app.cutout.CutoutState
import app.cutout.PathItem
import app.cutout.ShapeFrame
import i4.CpuInfo
import i4.CutoutConstants
import idphoto.ai.portrait.passport.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import portrait.PortraitSegmenter
import kotlin.coroutines.CoroutineContext

/**
 * The fragment is the listener for its own buttons, seek bars, both shape adapters, the cutout
 * view and the shape view, so every UI event arrives through the overrides below. As a
 * CoroutineScope, its launch calls use the scope field.
 */
class SolsaRexDialogFragment : DialogFragment(), DetailView.CutoutViewListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, CutoutShapeAdapter.OnShapeSelectedListener, CutoutShapeAdapter2.OnTitleSelectedListener,
    ShapeView.ShapeViewListener, CoroutineScope {

    companion object {
        /**
         * Used only as the zero padding applied to the dialog's decor view in onStart.
         */
        const val ZERO:Int = 0
    }

    /**
     * Delegates to scope. The getter is read lazily, so it does not matter that scope is declared
     * after it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Main dispatcher, so launched blocks run on the UI thread unless they switch. SupervisorJob,
     * so one failed child does not cancel its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val tag: String = "NewAiCutout2DialogFragment"

    /**
     * Brush width handed to the cutout view. It is always recomputed as the paint seek bar
     * progress plus 3, so progress 22 gives 25.
     */
    private var paintSize: Float = 25f //画笔粗细
    /**
     * 0 is the smear-shut radio, 1 smear, 2 shape and 3 rubber. The key_operate_mode argument or a
     * restored CutoutParameter can override it.
     */
    private var operateMode: Int = 1 //操作模式
    /**
     * Nullable, but only ever set to true or false here and read with !!. It is cleared when a
     * save starts and set again in onFinished, onClose and the AI button path, so cancel and OK
     * ignore taps in between.
     */
    var canClick: Boolean? = true //能否点击
    var setPaintSizeless: Boolean = true

    /**
     * Holds the state returned by the cutout view's undo, redo and onStepChanged.
     * updateUndoRedoState maps it to button enablement, so the initial 3 starts with both step
     * buttons disabled.
     */
    private var undoState: Int = 3 //上次,下次按钮状态
    /**
     * When true, updateOperateModeUi shows the offset row and hides the degree row in modes 1 and
     * 3. Tapping the offset label sets it false; tapping the degree label sets it true.
     */
    private var isDegreeMode:Boolean = true
    /**
     * Set from key_is_hide_shape. When true, the shape radio is hidden at the end of
     * onViewCreated.
     */
    private var isShapeHidden:Boolean = false

    /**
     * Shape categories. onTitleSelected reads pathCount of the chosen entry and uses it as a
     * scroll index into the shape list.
     */
    var shapeTitles:ArrayList<ShapeFrame> = ArrayList()
    /**
     * Flat list of shape paths across all categories. onShapeSelected and the shape radio index it
     * with shapePosition, and applyCutoutParameter copies it into the shape adapter.
     */
    var shapePaths:ArrayList<PathItem> = ArrayList()
    /**
     * Six rows of shape drawable ids, holding 16, 8, 10, 36, 9 and 10 entries. The rows follow the
     * same category order as the six titles in titleResIds.
     */
    val shapeDrawableIds: Array<IntArray> = arrayOf(
        intArrayOf(R.drawable.ic_shape_base_01, R.drawable.ic_shape_base_02, R.drawable.ic_shape_base_03, R.drawable.ic_shape_base_04, R.drawable.ic_shape_base_05, R.drawable.ic_shape_base_06, R.drawable.ic_shape_base_07, R.drawable.ic_shape_base_08, R.drawable.ic_shape_base_09, R.drawable.ic_shape_base_10, R.drawable.ic_shape_base_11, R.drawable.ic_shape_base_12, R.drawable.ic_shape_base_13, R.drawable.ic_shape_base_14, R.drawable.ic_shape_base_15, R.drawable.ic_shape_base_16),
        intArrayOf(R.drawable.ic_shape_animal_01, R.drawable.ic_shape_animal_02, R.drawable.ic_shape_animal_03, R.drawable.ic_shape_animal_04, R.drawable.ic_shape_animal_05, R.drawable.ic_shape_animal_06, R.drawable.ic_shape_animal_07, R.drawable.ic_shape_animal_08),
        intArrayOf(R.drawable.ic_shape_plant_01, R.drawable.ic_shape_plant_02, R.drawable.ic_shape_plant_03, R.drawable.ic_shape_plant_04, R.drawable.ic_shape_plant_05, R.drawable.ic_shape_plant_06, R.drawable.ic_shape_plant_07, R.drawable.ic_shape_plant_08, R.drawable.ic_shape_plant_09, R.drawable.ic_shape_plant_10),
        intArrayOf(R.drawable.ic_shape_letter_01, R.drawable.ic_shape_letter_02, R.drawable.ic_shape_letter_03, R.drawable.ic_shape_letter_04, R.drawable.ic_shape_letter_05, R.drawable.ic_shape_letter_06, R.drawable.ic_shape_letter_07, R.drawable.ic_shape_letter_08, R.drawable.ic_shape_letter_09, R.drawable.ic_shape_letter_10, R.drawable.ic_shape_letter_11, R.drawable.ic_shape_letter_12, R.drawable.ic_shape_letter_13, R.drawable.ic_shape_letter_14, R.drawable.ic_shape_letter_15, R.drawable.ic_shape_letter_16, R.drawable.ic_shape_letter_17, R.drawable.ic_shape_letter_18, R.drawable.ic_shape_letter_19, R.drawable.ic_shape_letter_20, R.drawable.ic_shape_letter_21, R.drawable.ic_shape_letter_22, R.drawable.ic_shape_letter_23, R.drawable.ic_shape_letter_24, R.drawable.ic_shape_letter_25, R.drawable.ic_shape_letter_26, R.drawable.ic_shape_letter_27, R.drawable.ic_shape_letter_28, R.drawable.ic_shape_letter_29, R.drawable.ic_shape_letter_30, R.drawable.ic_shape_letter_31, R.drawable.ic_shape_letter_32, R.drawable.ic_shape_letter_33, R.drawable.ic_shape_letter_34, R.drawable.ic_shape_letter_35, R.drawable.ic_shape_letter_36),
        intArrayOf(R.drawable.ic_shape_vehicle_01, R.drawable.ic_shape_vehicle_02, R.drawable.ic_shape_vehicle_03, R.drawable.ic_shape_vehicle_04, R.drawable.ic_shape_vehicle_05, R.drawable.ic_shape_vehicle_06, R.drawable.ic_shape_vehicle_07, R.drawable.ic_shape_vehicle_08, R.drawable.ic_shape_vehicle_09),
        intArrayOf(R.drawable.ic_shape_fruit_01, R.drawable.ic_shape_fruit_02, R.drawable.ic_shape_fruit_03, R.drawable.ic_shape_fruit_04, R.drawable.ic_shape_fruit_05, R.drawable.ic_shape_fruit_06, R.drawable.ic_shape_fruit_07, R.drawable.ic_shape_fruit_08, R.drawable.ic_shape_fruit_09, R.drawable.ic_shape_fruit_10)
    )
    val titleResIds: IntArray = intArrayOf(R.string.cutout_shape_title_base, R.string.cutout_shape_title_animal, R.string.cutout_shape_title_plant, R.string.cutout_shape_title_letter, R.string.cutout_shape_title_vehicle, R.string.cutout_shape_title_fruit)


    /**
     * Whether AI segmentation is applied. It is forced false when supportsGlEs3 is false, set true
     * when updateCutoutState finds a usable mask, and toggled by the AI button and reset.
     */
    @JvmField var useAi: Boolean = true //是否ai抠图
    /**
     * Derived in onViewCreated from the reported OpenGL ES version. When false, tapping the AI
     * button only shows a toast.
     */
    var supportsGlEs3: Boolean = true
    /**
     * From key_is_show_ai_button; false hides the AI button.
     */
    private var showAiButton: Boolean = true //是否按钮显示

    /**
     * Lets applyCutoutParameter restore cutoutParameter only on its first call. The flag is
     * cleared after that call whether or not a parameter was present.
     */
    private var needsRestore: Boolean = true

    /**
     * Holds the shared PortraitSegmenter; loadBitmap calls segment on it.
     */
    var bitmapProcessor: PortraitSegmenter?

    init {
        //单例,首次使用时创建
        if (PortraitSegmenter.instance == null) {
            // Only the first fragment creates the segmenter and sets ready. Later fragments reuse
            // the same instance, so bitmapProcessor is non-null once init has run.
            PortraitSegmenter.ready = true
            PortraitSegmenter.instance = PortraitSegmenter()
        }
        bitmapProcessor = PortraitSegmenter.instance!!
    }

    /**
     * Logs only the throwable's message. It is installed on the launch in onViewCreated, so an
     * exception there is handled here instead of reaching the thread's default handler.
     */
    @SuppressLint("LongLogTag")
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(tag, "exceptionHandler " + throwable.message)
    }

    /**
     * Device tier 0, 1 or 2, computed in onViewCreated from total memory and the highest CPU
     * frequency.
     */
    var threadLevel: Int = 0
    /**
     * Filled from the default display's width in pixels in onViewCreated.
     */
    var screenWidth: Int = 0 //屏幕像素
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    /**
     * The main editing canvas. Its isLoaded gates most actions, and its taskStatus, undo/redo and
     * buildCutoutParameter are used throughout.
     */
    lateinit var cutoutView: MySolsaRexView //抠图视图
    private lateinit var cancelButton: AppCompatImageButton //取消按钮
    private lateinit var smearRadio: AppCompatRadioButton //涂抹
    private lateinit var shapeRadio: AppCompatRadioButton //形状
    private lateinit var rubberRadio: AppCompatRadioButton //橡皮擦
    private lateinit var okButton: AppCompatImageButton //确认按钮
    private lateinit var helpView: AppCompatImageView //帮助视图
    /**
     * Draws the checker background; the bg switch and applyCutoutParameter swap its bitmap between
     * the white and dark tiles.
     */
    private lateinit var cutoutBgView: SolsaRexBgView //抠图背景视图
    private lateinit var paintSeekBar: AppCompatSeekBar //画笔拖动条
    private lateinit var lastButton: AppCompatImageView //上一个按钮
    private lateinit var nextButton: AppCompatImageView //下一个按钮
    private lateinit var shapeLayout: LinearLayout //形状布局
    private lateinit var shapeRecycler: RecyclerView //形状列表
    private lateinit var adjustLayout: LinearLayout //调整布局
    private lateinit var loadingView: LottieAnimationView //转圈圈
    private lateinit var smearShutRadio: AppCompatRadioButton
    private lateinit var resetView: AppCompatImageView //重置
    private lateinit var offsetLayout: LinearLayout
    private lateinit var offsetSizeText: AppCompatTextView
    private lateinit var offsetSeekBar: AppCompatSeekBar
    private lateinit var titleRecycler: RecyclerView //分类列表
    private lateinit var offsetValueText: AppCompatTextView
    private lateinit var paintSizeText: AppCompatTextView //画笔大小
    private lateinit var aiOperateLayout: LinearLayout //Ai抠图
    private lateinit var bgSwitchView: AppCompatImageView //背景
    private lateinit var aiView: AppCompatImageView //ai按钮
    private lateinit var shapeView: ShapeView
    private lateinit var cutoutLayout: RelativeLayout //抠图视图
    private lateinit var degreeLayout: LinearLayout //角度
    private lateinit var degreeSizeText: AppCompatTextView //角度文本
    private lateinit var degreeSeekBar: AppCompatSeekBar //角度拖动条
    private lateinit var degreeValueText: AppCompatTextView //角度值
    private lateinit var degreeMoreView: AppCompatImageView //角度更多
    private lateinit var offsetMoreView: AppCompatImageView
    private lateinit var lastValueText: AppCompatTextView //上一步次数
    private lateinit var nextValueText: AppCompatTextView //下一步次数
    private lateinit var stepValueLayout: LinearLayoutCompat //上,下步布局

    /**
     * Passed to the cutout view; saveName also goes to the shape view.
     */
    private var saveType:Int = 0 //保存类型
    private var saveName: String? = null //保存名称
    /**
     * Passed into every buildCutoutParameter call along with imagePath and imageUri.
     */
    private var isUri: Boolean = false //是否uri
    var imagePath: String? = null //图片地址
    var imageUri: Uri? = null //图片uri
    @JvmField var listener: SolsaRexListener? = null //监听

    /**
     * Index into the flat shapePaths list. It is reset to 0 whenever the category changes.
     */
    private var shapePosition:Int = 0 //形状位置
    var shapeTitlePosition:Int = 0 //标题位置

    /**
     * Input to segmentation and the bitmap applied to both views. onViewCreated requests dismissal
     * when this, imagePath and imageUri are all absent.
     */
    @JvmField var sourceBitmap: Bitmap? = null //抠图图片
    /**
     * State from an earlier session. isReset suppresses AI in updateCutoutState, and the rest is
     * restored once by applyCutoutParameter.
     */
    @JvmField var cutoutParameter: CutoutParameter? = null //抠图参数
    /**
     * Segmentation mask written by loadBitmap on the main thread. It may be null if no processor
     * was set.
     */
    var aiBitmap: Bitmap? = null //ai抠图结果

    /**
     * 1 when updateCutoutState found an opaque region larger than one eighth of the mask in each
     * dimension, else 0.
     */
    private var hasAiResult:Int = 0 //是否有ai结果
    /**
     * Every save callback forwards to the listener only while this is true. It is set by OK or by
     * an immediate-background save.
     */
    private var isSaving: Boolean = false //是否保存中

    /**
     * From isImmediatelyBackground. When true and the mask is usable, updateCutoutState saves at
     * once through ImmediateTask.
     */
    private var isImmediateBackground:Boolean = false //是否立即背景
    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch. It tells onProgressChanged whether
     * the user is dragging.
     */
    private var isSeeking: Boolean = false //是否拖动中

    /**
     * Despite the name, this holds the exit-confirm ProgressDialog created by showExitConfirm.
     */
    private var helpDialog: ProgressDialog? = null

    private var shapeAdapter: CutoutShapeAdapter? = null //适配器形状
    var titleAdapter: CutoutShapeAdapter2? = null //适配器标题
    /**
     * Created in onViewCreated. onDestroy clears its messages and nulls it.
     */
    var hostHandler: HostHandler? = null

    /**
     * Any zoom other than 1 marks the reset button as selected. Returning to scale 1 does not
     * clear it.
     */
    override fun onScaleChanged(scale: Float) {
        if (scale != 1f) {
            if (!resetView.isSelected) resetView.isSelected = true
        }
    }

    /**
     * Tells the cutout view the current category and shape index, then shows the tapped shape's
     * path in the shape view. position is used directly as an index into the flat shapePaths list.
     */
    override fun onShapeSelected(position: Int) {
        shapePosition = position
        if (shapePaths != null) {
            cutoutView.setShapeTitlePosition(shapeTitlePosition)
            cutoutView.setShapePosition(shapePosition)
            shapeView.setShapePath(shapePaths[position].path)
        }
    }

    /**
     * Forwarded only during a save. The parameter's white-background flag is the inverse of the bg
     * switch's selected state.
     */
    override fun onCutoutSaved(bitmap: Bitmap?, path: String?) {
        if(isSaving) {
            listener?.onCutoutSaved(bitmap,path,cutoutView.buildCutoutParameter(imagePath,imageUri,isUri,!bgSwitchView.isSelected))
        }
    }

    /**
     * Runs each time the dialog becomes visible. It removes the decor padding, paints the window
     * and both system bars in the cutout bar colour, and applies the window layout attributes,
     * flags and an input-method style animation.
     */
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        val window = dialog.window
        window?.run {
            decorView.setPadding(ZERO, ZERO, ZERO, ZERO)
            val statusBarColor = ContextCompat.getColor(requireActivity(), R.color.cutout2_bar_navigation_color)
            setBackgroundDrawable(ColorDrawable(statusBarColor))
            val attributes = attributes
            attributes.width = -1
            attributes.height = -1
            attributes.gravity = 80
            attributes.windowAnimations = android.R.style.Animation_InputMethod
            this.attributes = attributes
            val themeWindow = requireDialog().window!!
            themeWindow.decorView.systemUiVisibility = 1280
            themeWindow.addFlags(Int.MIN_VALUE)
            themeWindow.navigationBarColor = statusBarColor
            themeWindow.statusBarColor = statusBarColor
        }
    }

    /**
     * Builds the editor in a fixed order: read the arguments, bind views and listeners, measure
     * the device, set up the shape lists and the initial brush and mode, then launch
     * LoadDataCoroutine. The view bindings must come before updateUndoRedoState and
     * updateOperateModeUi, which touch lateinit views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var cpuLine = ""
        val bundle = arguments
        if(bundle != null){
            // Missing keys fall back to defaults. Operate mode, AI state and hide-shape default to
            // the current field values, so a caller may omit them.
            saveType = bundle.getInt("SaveType", 0)
            saveName = bundle.getString("SaveName", "")
            val juri = bundle.getString("imageUri", "")
            isUri = bundle.getBoolean("isUri", false)
            operateMode = bundle.getInt("key_operate_mode", operateMode)
            useAi = bundle.getBoolean("key_ai_state", useAi)
            showAiButton = bundle.getBoolean("key_is_show_ai_button", true)
            isImmediateBackground = bundle.getBoolean("isImmediatelyBackground", false)
            isShapeHidden = bundle.getBoolean("key_is_hide_shape", isShapeHidden)

            // An empty or missing imageUri string leaves imageUri null rather than parsing an
            // empty Uri.
            if(!TextUtils.isEmpty(juri)) {
                imageUri = Uri.parse(juri)
            }

            val iPath = bundle.getString("imagePath")
            if(!TextUtils.isEmpty(iPath)) {
                imagePath = iPath
            }
        }
        // Requests dismissal when there is nothing to edit. The method does not return here, so
        // the rest of setup still runs.
        if (imageUri == null && TextUtils.isEmpty(imagePath) && sourceBitmap == null) {
            dismiss()
        }

        val layout = view.findViewById<ConstraintLayout>(R.id.main_constrain)
        cutoutView = view.findViewById<MySolsaRexView>(R.id.cutout)
        cancelButton = view.findViewById(R.id.ai_cutout_cancel)
        smearRadio = view.findViewById(R.id.cutout_smear)
        shapeRadio = view.findViewById(R.id.cutout_shape)
        rubberRadio = view.findViewById(R.id.cutout_rubber)
        helpView = view.findViewById(R.id.ai_cutout_help)
        okButton = view.findViewById(R.id.ai_cutout_ok)
        cutoutBgView = view.findViewById(R.id.cutout_bg)
        paintSeekBar = view.findViewById(R.id.cutout_seekBar)
        lastButton = view.findViewById(R.id.cutout_last)
        nextButton = view.findViewById(R.id.cutout_next)
        shapeLayout = view.findViewById(R.id.rl_cutout_shape)
        shapeRecycler = view.findViewById(R.id.cutout_recycler)
        adjustLayout = view.findViewById(R.id.ll_cutout_adjust)
        loadingView = view.findViewById(R.id.cutout_loading)
        smearShutRadio = view.findViewById(R.id.cutout_smear_shut)
        resetView = view.findViewById(R.id.cutout_reset)
        offsetLayout = view.findViewById(R.id.ll_cutout_offset)
        offsetSizeText = view.findViewById(R.id.editor_cutout_offset_size)
        offsetSeekBar = view.findViewById(R.id.cutout_offset_seekBar)
        titleRecycler = view.findViewById(R.id.cutout_recycler_title)
        offsetValueText = view.findViewById(R.id.tv_offset_size)
        paintSizeText = view.findViewById(R.id.tv_paint_size)
        val cutoutRadioGroup = view.findViewById<LinearLayout>(R.id.cutout_radio_group)
        aiOperateLayout = view.findViewById(R.id.ll_cutout_ai_operate)
        bgSwitchView = view.findViewById(R.id.cutout_bg_switch)
        aiView = view.findViewById(R.id.ai_cutout)
        shapeView = view.findViewById(R.id.cutout_shape_view)
        cutoutLayout = view.findViewById<RelativeLayout>(R.id.rl_cutout)
        degreeLayout = view.findViewById(R.id.ll_cutout_degree)
        degreeSizeText = view.findViewById(R.id.editor_cutout_degree_size)
        degreeSeekBar = view.findViewById(R.id.cutout_degree_seekBar)
        degreeValueText = view.findViewById(R.id.tv_degree_size)
        degreeMoreView = view.findViewById(R.id.cutout_degree_more)
        offsetMoreView = view.findViewById(R.id.cutout_offset_more)
        lastValueText = view.findViewById(R.id.cutout_last_value)
        nextValueText = view.findViewById(R.id.cutout_next_value)
        stepValueLayout = view.findViewById(R.id.cutout_step_value)

        cancelButton.setOnClickListener(this)
        smearShutRadio.setOnClickListener(this)
        smearRadio.setOnClickListener(this)
        shapeRadio.setOnClickListener(this)
        rubberRadio.setOnClickListener(this)
        okButton.setOnClickListener(this)
        paintSeekBar.setOnSeekBarChangeListener(this)
        offsetSeekBar.setOnSeekBarChangeListener(this)
        lastButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        offsetSizeText.setOnClickListener(this)
        degreeSizeText.setOnClickListener(this)
        degreeSeekBar.setOnSeekBarChangeListener(this)
        resetView.setOnClickListener(this)
        helpView.setOnClickListener(this)
        bgSwitchView.setOnClickListener(this)
        cutoutView.setCutoutViewListener(this)
        shapeView.setShapeViewListener(this)
        aiView.setOnClickListener(this)
        // Key events on the dialog go to BackKeyListener with this fragment.
        dialog?.setOnKeyListener(BackKeyListener(this))

        // Sets the cutout container's width and height to -1 through ConstraintLayout params. The
        // cast requires that container's parent to be a ConstraintLayout.
        cutoutLayout.layoutParams = (cutoutLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = -1
            height = -1
        }

        // Without a listener no result can be delivered, so dismissal is requested. As above,
        // setup continues.
        if (listener == null) {
            dismiss()
        }

        val activityManager =
            requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // deviceConfigurationInfo may be null, and then supportsGlEs3 keeps its default of true.
        // Otherwise the version string is parsed as a float and must exceed 3.0.
        val deviceConfigurationInfo = activityManager.deviceConfigurationInfo
        if (deviceConfigurationInfo != null) {
            val glEsVersion = deviceConfigurationInfo.glEsVersion
            supportsGlEs3 = glEsVersion.toFloat() > 3.0f
        }

        // Created before LoadDataCoroutine is launched so that loadBitmap has somewhere to post.
        hostHandler = HostHandler(this)

        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        preferences.getBoolean("key_is_first_load", true)
        val context = activity
        val memoryInfo = ActivityManager.MemoryInfo()

        val activityManager1 =
            context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager1.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, and dividing by 1048576 gives MiB. Up to 2000 is tier 0, up to
        // 3000 tier 1, up to 4000 tier 2, up to 6000 tier 3, and above that tier 4. A device
        // reporting 3800 MiB lands in tier 2.
        val totalMb = memoryInfo.totalMem / 1048576L
        val memLevel: Int = if (totalMb <= 2000L) {
            0
        } else if (totalMb <= 3000L) {
            1
        } else if (totalMb <= 4000L) {
            2
        } else if (totalMb <= 6000L) {
            3
        } else {
            4
        }

        var cpuInfo: String? = null
        try {
            // Keeps only the last line of /proc/cpuinfo. If that line contains Hardware, the text
            // after the first colon and its whitespace becomes cpuInfo; otherwise Build.HARDWARE
            // is used.
            BufferedReader(FileReader("/proc/cpuinfo")).use { br ->
                while (true) {
                    val st = br.readLine() ?: break
                    cpuLine = st
                }
            }
            if (cpuLine.contains("Hardware")) {
                cpuInfo = cpuLine.split(":\\s+".toRegex(), limit = 2).toTypedArray()[1]
            }
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        if (cpuInfo == null) cpuInfo = Build.HARDWARE

        // Highest per-core maximum frequency in kHz, or -1 when nothing could be read.
        var maxCpuFreq = -1

        try {
            var cpuIndex = 0
            // Each pass re-reads the core count, trying possible, then present, then counting
            // entries that match CPU_FILTER; security or null errors give -1. While cpuIndex is
            // below that count, that core's cpuinfo_max_freq is read. Past the last core the loop
            // ends, after the /proc/cpuinfo fallback when no core gave a value.
            while (true) {
                //每次循环重新读取cpu核数
                var currentCpuCores: Int
                try {
                    currentCpuCores = CpuInfo.readCoreCount("/sys/devices/system/cpu/possible")
                    if (currentCpuCores == -1) {
                        currentCpuCores = CpuInfo.readCoreCount("/sys/devices/system/cpu/present")
                    }
                    if (currentCpuCores == -1) {
                        currentCpuCores = File("/sys/devices/system/cpu/").listFiles(CpuInfo.CPU_FILTER)!!.size
                    }
                } catch (ex: SecurityException) {
                    currentCpuCores = -1
                } catch (ex: NullPointerException) {
                    currentCpuCores = -1
                }
                if (cpuIndex < currentCpuCores) {
                    val file = File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/cpuinfo_max_freq")
                    if (file.exists() && file.canRead()) {
                        // Reads up to 128 bytes and parses only the leading digits, so the newline
                        // after a value like 2400000 is dropped. A file with no leading digit
                        // gives an empty string, and the NumberFormatException it raises is
                        // swallowed, leaving maxCpuFreq unchanged.
                        val bArr = ByteArray(128)
                        val fileInputStream = FileInputStream(file)
                        try {
                            fileInputStream.read(bArr)
                            var jj = 0
                            while (Character.isDigit(bArr[jj].toInt()) && jj < 128) {
                                jj++
                            }
                            val valueOf = String(bArr, 0, jj).toInt()
                            if (valueOf > maxCpuFreq) {
                                maxCpuFreq = valueOf
                            }
                        } catch (ex: NumberFormatException) {
                        } finally {
                            fileInputStream.close()
                        }
                    }
                    cpuIndex++
                    continue
                }
                // Runs only when no core file gave a value. parseMaxFreq reads /proc/cpuinfo, and
                // its result is multiplied by 1000 to match the kHz units above. The stream is
                // closed on both success and failure.
                if (maxCpuFreq == -1) {
                    val fileInputStream = FileInputStream("/proc/cpuinfo")
                    val cpuFreqMhz: Int
                    try {
                        cpuFreqMhz = CpuInfo.parseMaxFreq(fileInputStream)
                    } catch (th: Throwable) {
                        fileInputStream.close()
                        throw th
                    }
                    val cpuFreqKhz = cpuFreqMhz * 1000
                    if (cpuFreqKhz > maxCpuFreq) {
                        maxCpuFreq = cpuFreqKhz
                    }
                    fileInputStream.close()
                }
                break
            }
        } catch (ex: IOException) {
            maxCpuFreq = -1
        }
        // Dividing kHz by 1000 means the thresholds below compare megahertz. 2400000 becomes 2400,
        // which is tier 2; -1 becomes 0, which is tier 0.
        val freqGHz = maxCpuFreq / 1000

        val freqLevel: Int = if (freqGHz <= 1600) {
            0
        } else if (freqGHz <= 2000) {
            1
        } else if (freqGHz <= 2500) {
            2
        } else {
            3
        }

        //根据内存和cpu频率计算设备等级
        threadLevel = if (memLevel != 0 && memLevel != 1 && freqLevel != 0) {
            if (memLevel == 2 && freqLevel >= 1) {
                1
            } else if (memLevel > 2 && freqLevel > 1) {
                2
            } else {
                1
            }
        } else {
            0
        }

        val requestOptions = RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
        Glide.with(this).asBitmap().apply(requestOptions)

        // Horizontal lists for shapes and category titles. Each adapter reports taps back to
        // onShapeSelected or onTitleSelected, and CutoutScrollListener watches the shape list's
        // scrolling.
        shapeAdapter = CutoutShapeAdapter(activity)
        shapeRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        shapeRecycler.adapter = shapeAdapter
        shapeAdapter!!.listener = this
        shapeRecycler.addOnScrollListener(CutoutScrollListener(this))
        titleAdapter = CutoutShapeAdapter2(activity)
        titleRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        titleRecycler.adapter = titleAdapter
        titleAdapter!!.listener = this

        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        shapeView.setSaveName(saveName)

        // The initial brush comes from the seek bar's layout progress plus 3, matching
        // onProgressChanged.
        paintSize = (paintSeekBar.progress + 3).toFloat()
        paintSizeText.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        // A selected bg switch means the dark tiled background.
        bgSwitchView.isSelected = true
        adjustLayout.visibility = View.INVISIBLE
        // undoState is still 3 here, so both step buttons start disabled.
        updateUndoRedoState()
        updateOperateModeUi(operateMode)
        cutoutView.setOperateMode(operateMode)
        // The spinner stays until applyCutoutParameter, onFinished or onClose hides it. While it
        // shows, the OK button does nothing.
        loadingView.visibility = View.VISIBLE

        val manager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels

        // Without GL ES support, AI is forced off whatever key_ai_state said.
        if (supportsGlEs3) aiView.isSelected = useAi
        else {
            useAi = false
            aiView.isSelected = false
        }

        if (!showAiButton) aiView.visibility = View.GONE

        // Loading runs on this fragment's main-thread scope, and a failure is only logged by
        // exceptionHandler.
        launch(exceptionHandler) { LoadDataCoroutine(this@SolsaRexDialogFragment).run(this) }

        if (isShapeHidden) {
            shapeRadio.visibility = View.GONE
        }
    }

    /**
     * forward is true when the new category is at or after the current one. The chosen
     * ShapeFrame's pathCount is the scroll target; forward moves go five past it, backward moves
     * go to it exactly. Going from category 1 to 3 with pathCount 34 scrolls to 39.
     */
    override fun onTitleSelected(position: Int) {
        val forward = position >= shapeTitlePosition
        shapeTitlePosition = position
        shapePosition = 0

        if(shapePaths != null) {
            val txIndex = shapeTitles[position].pathCount
            if(forward) {
                val i1 = txIndex + 5
                shapeRecycler.scrollToPosition(i1)
            } else {
                shapeRecycler.scrollToPosition(txIndex)
            }
        }
    }

    /**
     * Unlike onCutoutSaved, this also attaches the shape view's CutoutState, so
     * applyCutoutParameter can later restore the shape transform.
     */
    override fun onShapeSaved(bitmap: Bitmap?, path: String?, state: CutoutState?) {
        if(isSaving && this.listener != null){
            val param = cutoutView.buildCutoutParameter(imagePath,imageUri,isUri,!bgSwitchView.isSelected)
            param.cutoutState = state
            listener!!.onShapeSaved(bitmap,path,param)
        }
    }

    /**
     * Any step change marks the reset button as selected and refreshes both the counters and the
     * step buttons.
     */
    override fun onStepChanged(state: Int, lastSize: Int, nextSize: Int) {
        undoState = state
        resetView.isSelected = true
        updateLastNextValues(lastSize,nextSize)
        updateUndoRedoState()
    }

    /**
     * -1 leaves no shape highlighted in the list.
     */
    override fun onAdapterReset() {
        shapeAdapter?.setSelectedPosition(-1)
    }

    //根据ai结果的不透明边界判断是否有有效的ai结果
    fun updateCutoutState() {
        val mask = aiBitmap
        val bounds = RectF()
        if (mask != null) {
            // The box starts inverted (left = width, top = height, right = bottom = 0) so that
            // found edges can only tighten or grow it. If right or bottom is still 0 afterwards,
            // the box stays empty and no AI result is reported.
            var left = mask.width
            var top = mask.height
            var right = 0
            var bottom = 0
            //每隔16像素扫描一次
            for (x in 16 until mask.width step 16) {
                for (y in 16 until mask.height step 16) {
                    val pixel = mask.getPixel(x, y)
                    val pixelAbove = mask.getPixel(x, y - 16)
                    val pixelLeft = mask.getPixel(x - 16, y)
                    val isClear = Color.alpha(pixel) == 0
                    val isAboveClear = Color.alpha(pixelAbove) == 0
                    val isLeftClear = Color.alpha(pixelLeft) == 0
                    // A clear sample above an opaque one marks a top edge, and the smallest such y
                    // wins. A sample used for the top is not checked for any other edge.
                    if (isAboveClear && !isClear && y <= top) {
                        top = y
                    } else {
                        // The remaining branches grow left (an opaque sample with a clear left
                        // neighbour, smallest x), right (a clear sample with an opaque left
                        // neighbour, largest x) and bottom (a sample whose upper neighbour is
                        // opaque, largest y). Each sample updates at most one edge, and the order
                        // of the checks decides which.
                        if (isAboveClear || !isClear || y < bottom) {
                            if (!isClear && isLeftClear && x <= left) {
                                left = x
                                continue
                            }
                            if (isClear && !isLeftClear && x >= right) {
                                right = x
                                continue
                            }
                            if (isAboveClear || isClear || y <= bottom) {
                                continue
                            }
                        }
                        bottom = y
                    }
                }
            }
            if (right != 0 && bottom != 0) {
                bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            }
        }
        // The mask counts as usable only if the box is wider than width/8 and taller than
        // height/8, using integer division. A 1000x1200 mask needs more than 125 by 150 pixels.
        hasAiResult = if (aiBitmap != null) {
            if (bounds.width() > aiBitmap!!.width / 8 && bounds.height() > aiBitmap!!.height / 8) {
                1
            } else {
                0
            }
        } else {
            0
        }
        // The mask is handed to the cutout view even when it was judged unusable.
        cutoutView.setAiBitmap(aiBitmap)
        val parameter = cutoutParameter
        // A saved parameter flagged isReset takes precedence: the reset button is cleared and no
        // AI task starts. Otherwise a usable mask turns AI on and either saves at once through
        // ImmediateTask, or starts an AiTask when the view reports taskStatus 0.
        if (parameter != null && parameter.isReset) {
            resetView.isSelected = false
        } else if (hasAiResult > 0) {
            useAi = true
            resetView.isSelected = true
            if (isImmediateBackground) {
                isSaving = true
                cutoutView.setSave(true)
                cutoutView.ImmediateTask().execute()
            } else {
                cutoutView.setSave(false)
                if (cutoutView.taskStatus == 0) {
                    cutoutView.AiTask().execute()
                }
            }
        } else {
            cutoutView.setUseAi(false)
            useAi = false
        }
        // Always runs last, so the source bitmap reaches both views and the spinner is hidden
        // whichever branch was taken.
        applyCutoutParameter(sourceBitmap)
    }

    /**
     * Changes only selection, colours and visibility for the given mode; callers set operateMode
     * and the view modes themselves. Mode 0 shows both the offset and degree rows but disables
     * their labels. Mode 2 hides the AI, step and reset controls and leaves the adjust rows as
     * they were. Values outside 0 to 3 change nothing.
     */
    fun updateOperateModeUi(param: Int) {

        when (param) {
            0 -> {
                smearShutRadio.isSelected = true
                rubberRadio.isSelected = false
                smearRadio.isSelected = false
                shapeRadio.isSelected = false
                aiView.visibility = View.VISIBLE
                lastButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                resetView.visibility = View.VISIBLE
                stepValueLayout.visibility = View.VISIBLE

                adjustLayout.visibility = View.GONE
                offsetLayout.visibility = View.VISIBLE
                degreeLayout.visibility = View.VISIBLE
                degreeSizeText.isEnabled = false
                offsetSizeText.isEnabled = false
                degreeMoreView.visibility = View.GONE
                offsetMoreView.visibility = View.GONE

                smearShutRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                smearRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                shapeRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                rubberRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }

            1 -> {
                smearShutRadio.isSelected = false
                rubberRadio.isSelected = false
                smearRadio.isSelected = true
                shapeRadio.isSelected = false
                aiView.visibility = View.VISIBLE
                lastButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                resetView.visibility = View.VISIBLE
                stepValueLayout.visibility = View.VISIBLE
                degreeSizeText.isEnabled = true
                offsetSizeText.isEnabled = true
                degreeMoreView.visibility = View.VISIBLE
                offsetMoreView.visibility = View.VISIBLE
                adjustLayout.visibility = View.VISIBLE
                if(isDegreeMode) {
                    offsetLayout.visibility = View.VISIBLE
                    degreeLayout.visibility = View.GONE
                } else  {
                    offsetLayout.visibility = View.GONE
                    degreeLayout.visibility = View.VISIBLE
                }
                smearShutRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                smearRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                shapeRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                rubberRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }

            2 -> {
                smearShutRadio.isSelected = false
                rubberRadio.isSelected = false
                smearRadio.isSelected = false
                shapeRadio.isSelected = true
                aiView.visibility = View.GONE
                lastButton.visibility = View.GONE
                nextButton.visibility = View.GONE
                resetView.visibility = View.GONE
                degreeLayout.visibility = View.GONE
                stepValueLayout.visibility = View.GONE

                smearShutRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                smearRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                shapeRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                rubberRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }

            3 -> {
                smearShutRadio.isSelected = false
                rubberRadio.isSelected = true
                smearRadio.isSelected = false
                shapeRadio.isSelected = false
                aiView.visibility = View.VISIBLE
                lastButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                resetView.visibility = View.VISIBLE
                adjustLayout.visibility = View.VISIBLE
                degreeSizeText.isEnabled = true
                offsetSizeText.isEnabled = true
                degreeMoreView.visibility = View.VISIBLE
                offsetMoreView.visibility = View.VISIBLE
                stepValueLayout.visibility = View.VISIBLE
                if(isDegreeMode) {
                    offsetLayout.visibility = View.VISIBLE
                    degreeLayout.visibility = View.GONE
                } else  {
                    offsetLayout.visibility = View.GONE
                    degreeLayout.visibility = View.VISIBLE
                }
                smearShutRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                smearRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                shapeRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                rubberRadio.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
            }
        }
    }

    /**
     * view is asserted non-null. Most editing actions below return early until cutoutView.isLoaded
     * is true.
     */
    override fun onClick(view: View?) {
        val param: Bitmap
        when (view!!.id) {
            R.id.ai_cutout_cancel -> {
                if(!canClick!!) {
                    return
                }
                showExitConfirm()
            }

            R.id.ai_cutout_ok -> {
                if(cutoutView.isLoaded && canClick!!) {
                    if(loadingView.visibility == View.VISIBLE) {
                        return
                    }
                    //防止重复点击
                    val currentTimeMillis = System.currentTimeMillis()
                    // The debounce is shared through ClickUtil.lastClickTime. Taps less than 500
                    // ms after the previous one are ignored, and every tap, accepted or not,
                    // restarts the timer.
                    val isTwo: Boolean = currentTimeMillis - ClickUtil.lastClickTime >= 500
                    ClickUtil.lastClickTime = currentTimeMillis

                    if(isTwo) {
                        // isSaving must be set before the task starts so the save callbacks are
                        // forwarded. Mode 2 saves through the shape view and the other modes
                        // through the cutout view; neither starts unless its taskStatus is 0.
                        isSaving = true
                        loadingView.visibility = View.VISIBLE
                        cutoutView.setSave(true)
                        if(operateMode == 2) {
                            if(shapeView.taskStatus == 0) {
                                shapeView.ShapeTask().execute()
                            }
                        } else {
                            if(cutoutView.taskStatus == 0) {
                                cutoutView.AiTask().execute()
                            }
                        }

                        canClick = false
                    }
                }
            }

            R.id.ai_cutout_help -> {
                val dialog = HelpDialog(requireActivity())
                dialog.show()
            }

            // Mode 0 keeps the drawing canvas but disables the brush-size seek bar.
            R.id.cutout_smear_shut -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                aiOperateLayout.visibility = View.VISIBLE
                shapeLayout.visibility = View.GONE
                operateMode = 0
                paintSeekBar.isEnabled = false
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.setOperateMode(operateMode)
                bgSwitchView.visibility = View.VISIBLE
                shapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateOperateModeUi(operateMode)
            }

            R.id.cutout_smear -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                aiOperateLayout.visibility = View.VISIBLE
                operateMode = 1
                shapeLayout.visibility = View.GONE
                paintSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.setOperateMode(operateMode)
                bgSwitchView.visibility = View.VISIBLE
                shapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateOperateModeUi(operateMode)
            }

            R.id.cutout_rubber -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                aiOperateLayout.visibility = View.VISIBLE
                operateMode = 3
                shapeLayout.visibility = View.GONE
                paintSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                bgSwitchView.visibility = View.VISIBLE
                cutoutView.setOperateMode(operateMode)
                shapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                updateOperateModeUi(operateMode)
            }

            R.id.cutout_shape -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                // Shape mode swaps the canvases: the shape view becomes visible, the cutout view
                // invisible, and the bg switch is hidden. The last shapePosition is shown again
                // only if it is still within shapePaths.
                aiOperateLayout.visibility = View.INVISIBLE
                operateMode = 2
                shapeLayout.visibility = View.VISIBLE
                bgSwitchView.visibility = View.GONE
                cutoutView.setOperateMode(operateMode)
                // Here shapePosition indexes the flat shapePaths list, and it is range-checked
                // before use.
                if(shapePaths != null && shapePosition < shapePaths.size) {
                    shapeView.setShapePath(shapePaths[shapePosition].path)
                }
                shapeAdapter!!.setSelectedPosition(shapePosition)
                updateOperateModeUi(operateMode)
                shapeView.visibility = View.VISIBLE
                cutoutView.visibility = View.INVISIBLE
            }

            R.id.cutout_last -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                // undo returns the new undoState; the step counters are read from the view
                // afterwards.
                undoState = cutoutView.undo()
                updateUndoRedoState()
                cutoutView.setDrawMode(true)
                updateLastNextValues(cutoutView.lastSize,cutoutView.nextSize)
            }

            R.id.cutout_next -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                undoState = cutoutView.redo()
                updateUndoRedoState()
                updateLastNextValues(cutoutView.lastSize,cutoutView.nextSize)
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
            }

            // Clears AI use and all steps. aiBitmap and hasAiResult are kept, so turning AI back
            // on reuses the mask without segmenting again.
            R.id.cutout_reset -> {
                resetView.isSelected = false
                lastButton.isEnabled = false
                nextButton.isEnabled = false
                aiView.isSelected = false
                cutoutView.invalidate()
                cutoutView.setDrawMode(true)
                useAi = false
                cutoutView.setUseAi(false)
                cutoutView.clearSteps()

                updateLastNextValues(0,0)
            }

            R.id.cutout_bg_switch -> {
                // Each tap flips the switch. Selected shows the dark tile and unselected the white
                // tile; the preview point uses the view's pointColor on white and
                // cutout_point_color on dark.
                if(bgSwitchView.isSelected) {
                    bgSwitchView.isSelected = false
                    param = BitmapFactory.decodeResource(resources, R.drawable.cutout_bg_white)
                } else {
                    bgSwitchView.isSelected = true
                    param = BitmapFactory.decodeResource(resources, R.drawable.img_cutout_black)
                }
                cutoutBgView.setCutoutBackgroundBitmap(param)
                val whiteBackground = !bgSwitchView.isSelected
                val viewContext = cutoutView.viewContext
                if (viewContext != null) {
                    val pointPaint = cutoutView.pointPaint
                    if (pointPaint != null) {
                        if (whiteBackground) {
                            pointPaint.color = cutoutView.pointColor
                        } else {
                            pointPaint.color = viewContext.resources.getColor(R.color.cutout_point_color)
                        }
                    }
                }
                // The repeating tiled drawable is installed on the canvas only once the view has
                // an original bitmap.
                if (cutoutView.originalBitmap != null) {
                    val resources = cutoutView.viewContext.resources
                    val drawable = BitmapDrawable(resources, param)
                    cutoutView.backgroundDrawable = drawable
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    cutoutView.backgroundDrawable.setDither(true)
                    cutoutView.invalidate()
                }
            }

            // First activation with no mask shows the spinner and calls loadBitmap, but only if
            // sourceBitmap exists; the result returns through HostHandler into updateCutoutState.
            // If a mask exists but was judged unusable, the button snaps back off. Every tap, on
            // or off, clears the step history and counters.
            R.id.ai_cutout -> {
                if(!cutoutView.isLoaded) {
                    return
                }
                if(!supportsGlEs3) {
                    Toast.makeText(activity,R.string.ai_opengl_tip,Toast.LENGTH_SHORT).show()
                    return
                }
                cutoutView.setChangeAi(true)
                if(!aiView.isSelected) {
                    useAi = true
                    aiView.isSelected = true
                    cutoutView.setUseAi(true)
                    resetView.isSelected = true
                    if(aiBitmap == null) {
                        canClick = true
                        loadingView.visibility = View.VISIBLE
                        if(sourceBitmap != null) {
                            loadBitmap()
                        }
                    } else {
                        if(hasAiResult > 0) {
                            cutoutView.invalidate()
                        } else {
                            aiView.isSelected = false
                            cutoutView.setUseAi(false)
                            resetView.isSelected = false
                        }
                    }
                } else {
                    useAi = false
                    cutoutView.setUseAi(false)
                    aiView.isSelected = false
                    cutoutView.invalidate()
                }
                lastButton.isEnabled = false
                nextButton.isEnabled = false
                updateLastNextValues(0,0)
                cutoutView.clearSteps()
            }

            // The offset label shows the degree row and the degree label does the reverse;
            // isDegreeMode remembers the choice for updateOperateModeUi.
            R.id.editor_cutout_offset_size -> {
                isDegreeMode = false
                degreeLayout.visibility = View.VISIBLE
                offsetLayout.visibility = View.GONE
            }

            R.id.editor_cutout_degree_size -> {
                isDegreeMode = true
                degreeLayout.visibility = View.GONE
                offsetLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * While the user drags, only the dragged bar is applied and the preview point is shown. For
     * programmatic changes, every bar's current value is reapplied. Offset is the negated progress
     * converted from dp to pixels; the degree progress divided by 3 gives the gradient width, so
     * 30 gives 10.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if(isSeeking) {
            if(seekBar!!.id == R.id.cutout_seekBar) {
                cutoutView.setShowPoint(true)
                paintSize = (progress + 3).toFloat()
                cutoutView.setPaintSize(paintSize)
                cutoutView.invalidate()
                paintSizeText.text = paintSize.toInt().toString()
            } else if(seekBar.id == R.id.cutout_offset_seekBar) {

                cutoutView.setShowPoint(true)
                cutoutView.setOffset(
                    CutoutConstants.dpToPx(
                        activity,
                        -seekBar.progress
                    ).toFloat()
                )
                offsetValueText.text = (""+seekBar.progress)

            } else if(seekBar.id == R.id.cutout_degree_seekBar) {
                cutoutView.setGradientWidth(progress / 3)
                degreeValueText.text =  progress.toString()
            }
        } else {
            paintSize = (paintSeekBar.progress + 3).toFloat()
            cutoutView.setPaintSize(paintSize)
            paintSizeText.text = paintSize.toInt().toString()
            val radius = offsetSeekBar.progress
            cutoutView.setOffset(-CutoutConstants.dpToPx(activity, radius).toFloat())
            offsetValueText.text = ""+radius
            val degreeProgress = degreeSeekBar.progress
            cutoutView.setGradientWidth(degreeProgress / 3)
            degreeValueText.text = ""+degreeProgress
            cutoutView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
    }

    /**
     * Ends dragging and hides the preview point for the offset and brush bars. The offset value is
     * applied again only while an activity is attached.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeeking = false
        if(seekBar!!.id == R.id.cutout_offset_seekBar) {
            if(activity != null) {
                cutoutView.setShowPoint(false)
                cutoutView.setOffset(CutoutConstants.dpToPx(activity, -seekBar.progress).toFloat())
                offsetValueText.text = (""+seekBar.progress)
            }
        } else if(seekBar.id == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.invalidate()
        } else if(seekBar.id == R.id.cutout_degree_seekBar) {
            cutoutView.setGradientWidth(seekBar.progress / 3)
            degreeValueText.text =  (seekBar.progress).toString()
        }
    }

    /**
     * Segments sourceBitmap on Dispatchers.Default in the lifecycle scope, so the work is
     * cancelled when that lifecycle is destroyed. sourceBitmap must be non-null because it is
     * asserted. The result, possibly null, is stored on the main thread before message 1 triggers
     * updateCutoutState.
     */
    fun loadBitmap() {
        lifecycle.coroutineScope.launch(Dispatchers.Default) {
            val processor = bitmapProcessor
            val rsBitmap: Bitmap? = if(processor != null) {
                processor.segment(sourceBitmap!!)
            } else {
                null
            }
            withContext(
                Dispatchers.Main
            ) {
                aiBitmap = rsBitmap
                hostHandler?.sendEmptyMessage(1)
            }
        }
    }

    /**
     * Runs on the main looper and holds the fragment weakly, so a message that arrives after the
     * fragment is gone is dropped. Only what == 1 is handled.
     */
    class HostHandler(
        fragment: SolsaRexDialogFragment
    ) : Handler(
        Looper.getMainLooper()
    ) {
        private val hostRef = WeakReference(fragment)

        override fun handleMessage(
            msg: Message
        ) {
            val frag = hostRef.get() ?: return
            if (msg.what == 1) {
                frag.updateCutoutState()
            }
        }
    }

    /**
     * Called at the end of updateCutoutState. Every call refills the shape adapter, hands param to
     * both views and hides the spinner; the saved-state restore below runs only on the first call.
     */
    fun applyCutoutParameter(
        param: Bitmap?
    ) {

        if(shapePaths != null) {
            val adapter = shapeAdapter!!
            adapter.dataList.clear()
            adapter.dataList.addAll(shapePaths)
            adapter.notifyDataSetChanged()
        }

        cutoutView.setBitmap(param)
        shapeView.setBitmap(param)
        loadingView.visibility = View.GONE
        aiView.isSelected = useAi

        if(needsRestore) {
            cutoutView.setCutoutParameter(cutoutParameter)
            if (cutoutParameter != null) {
                val bgBitmap: Bitmap
                // isWhiteBackground maps to an unselected switch, the inverse of how
                // buildCutoutParameter is called with !isSelected, so saving and restoring keeps
                // the same background.
                if (cutoutParameter!!.isWhiteBackground) {
                    bgSwitchView.isSelected = false
                    bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.cutout_bg_white)
                } else {
                    bgSwitchView.isSelected = true
                    bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_cutout_black)
                }
                cutoutBgView.setCutoutBackgroundBitmap(bgBitmap)
                operateMode = cutoutParameter!!.operateMode
                shapePosition = cutoutParameter!!.shapePosition
                shapeTitlePosition = cutoutParameter!!.shapeTitlePosition

                val pathItems = cutoutParameter!!.pathList
                // Anything undoable from the restored session, AI or drawn paths, marks the reset
                // button as selected.
                if (cutoutParameter!!.isUseAi || pathItems.size>0) {
                    resetView.isSelected = true
                }
                cutoutView.setOffset(CutoutConstants.dpToPx(activity, -offsetSeekBar.progress).toFloat())

                // Restoring shape mode repeats the shape radio's view swap and copies every
                // transform field of the saved CutoutState into the shape view. It then selects
                // and scrolls to the saved shape and category.
                if (operateMode == 2) {
                    aiOperateLayout.visibility = View.INVISIBLE
                    shapeLayout.visibility = View.VISIBLE
                    bgSwitchView.visibility = View.GONE
                    cutoutView.setOperateMode(operateMode)

                    if (shapeTitles != null && shapeTitlePosition < shapeTitles.size) {
                        val cutoutState = cutoutParameter!!.cutoutState
                        if(cutoutState != null) {
                            shapeView.translateX = cutoutState.translateX
                            shapeView.translateY = cutoutState.translateY
                            shapeView.scale = cutoutState.scale
                            shapeView.centerX = cutoutState.centerX
                            shapeView.centerY = cutoutState.centerY
                            shapeView.rotation = cutoutState.rotation
                            shapeView.lastScale = cutoutState.lastScale
                            shapeView.startAngle = cutoutState.startAngle
                            shapeView.startDistance = cutoutState.startDistance
                            shapeView.pivotX = cutoutState.pivotX
                            shapeView.pivotY = cutoutState.pivotY
                            shapeView.lastX = cutoutState.lastX
                            shapeView.lastY = cutoutState.lastY
                            shapeView.downX = cutoutState.downX
                            shapeView.downY = cutoutState.downY
                            shapeView.moveX = cutoutState.moveX
                            shapeView.moveY = cutoutState.moveY
                            shapeView.midX = cutoutState.midX
                            shapeView.midY = cutoutState.midY
                            shapeView.startX = cutoutState.startX
                            shapeView.startY = cutoutState.startY
                            shapeView.angle = cutoutState.angle
                            shapeView.offsetX = cutoutState.offsetX
                            shapeView.offsetY = cutoutState.offsetY
                            shapeView.invalidate()
                        }
                    }
                    shapeAdapter!!.setSelectedPosition(shapePosition)
                    titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                    shapeRecycler.scrollToPosition(shapePosition)
                    updateOperateModeUi(operateMode)
                    shapeView.visibility = View.VISIBLE
                    cutoutView.visibility = View.GONE
                } else {
                    updateOperateModeUi(operateMode)
                }
            }
            needsRestore = false
        }
    }

    /**
     * Only sets button enablement; undoState itself is not changed. 1 enables redo only, 2 undo
     * only, 3 neither, and any other value both.
     */
    fun updateUndoRedoState() {
        when(undoState) {
            1 -> {
                nextButton.isEnabled = true
                lastButton.isEnabled = false
            }
            2 -> {
                nextButton.isEnabled = false
                lastButton.isEnabled = true
            }
            3 -> {
                lastButton.isEnabled = false
                nextButton.isEnabled = false
            }
            else -> {
                lastButton.isEnabled = true
                nextButton.isEnabled = true
            }
        }
    }

    /**
     * Reaching the end creates a new dialog when none exists, or when the existing one is hidden
     * and an activity is attached. It returns when a dialog is showing, or when one exists and
     * there is no activity.
     */
    fun showExitConfirm() {
        if (activity == null || helpDialog == null || helpDialog!!.isShowing) {
            if(helpDialog != null) {
                return
            }
        }
        val dialog = ProgressDialog(requireActivity())
        helpDialog = dialog
        dialog.clickListener = BackPressListener(this,dialog)
        dialog.show()
    }

    /**
     * Called when a view's task ends. The fragment dismisses only when asked to and when the host
     * activity is neither finishing nor destroyed.
     */
    override fun onFinished(dismiss: Boolean) {
        loadingView.visibility = View.GONE
        canClick = true
        if(dismiss) {
            if (activity != null) {
                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    dismiss()
                }
            }
        }
    }

    /**
     * A count of zero shows as empty text rather than 0.
     */
    fun updateLastNextValues(param1: Int,param2: Int) {
        if(param1 == 0) { //上一步
            lastValueText.text = ""
        } else {
            lastValueText.text = param1.toString()
        }
        if(param2 == 0) { //下一步
            nextValueText.text = ""
        } else {
            nextValueText.text = param2.toString()
        }
    }

    /**
     * Colours the host activity's own bars; onStart colours the dialog window separately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        val operateColor = ContextCompat.getColor(requireActivity(), R.color.cutout2_bar_navigation_color)
        val window = activity.window
        window.statusBarColor = operateColor
        window.navigationBarColor = operateColor
    }

    /**
     * Same spinner and click reset as onFinished, but it always tries to dismiss while the
     * activity is alive.
     */
    override fun onClose() {

        loadingView.visibility = View.GONE
        canClick = true
        if(activity != null) {
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                dismiss()
            }
        }
    }

    /**
     * Like onCutoutSaved, this forwards only during a save, but the listener gets no path.
     */
    override fun onCutoutBitmap(bitmap: Bitmap?, path: String?) {
        if(isSaving) {
            listener?.onCutoutBitmap(bitmap,cutoutView.buildCutoutParameter(imagePath,imageUri,isUri,!bgSwitchView.isSelected))
        }
    }

    /**
     * Drops pending messages so that updateCutoutState cannot run after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        hostHandler?.removeCallbacksAndMessages(null)
        hostHandler = null
    }

    /**
     * The listener is told of dismissal every time the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onDismiss()
    }

    override fun onShapeChanged() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_new_two_cutout_fragment, container, false)
    }

    /**
     * Every method has an empty default, so a caller implements only the callbacks it needs.
     */
    interface SolsaRexListener {
        fun onDismiss() {}
        fun onCutoutSaved(bitmap: Bitmap?, path: String?, cutoutParameter: CutoutParameter?) {}
        fun onShapeSaved(bitmap: Bitmap?, path: String?, cutoutParameter: CutoutParameter?) {}
        fun onCutoutBitmap(bitmap: Bitmap?, cutoutParameter: CutoutParameter?) {}
    }
}
