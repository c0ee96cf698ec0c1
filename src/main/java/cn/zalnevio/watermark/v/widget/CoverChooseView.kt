/*
 * Shows a row of cover thumbnails with a narrow white cursor drawn on top, and lets the user pick
 * a cover by dragging the cursor or tapping a spot. setImagePath loads and sizes the bitmaps off
 * the main thread and then requests layout. onMeasure sizes a wrap_content view from the bitmaps'
 * summed width, and onSizeChanged lays the tiles out side by side and places the cursor.
 * onTouchEvent moves the cursor, maps its centre to a one-based tile index, and reports the
 * matching path to the listener only when that index changes. The hit area around the cursor is
 * rebuilt only in onSizeChanged and on ACTION_UP.
 */
package cn.zalnevio.watermark.v.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils

import kotlin.math.abs
import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lib.utils.log.Logger

/**
 * Description: 选择封面的View
 */
class CoverChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * 用来实时获取滑动到的封面
     */
    interface OnCoverChangeListener {
        /**
         * imgPath is the entry at the chosen tile's position in the list given to setImagePath.
         * rate is the cursor's left edge divided by the summed tile width, for example 230 / 500 =
         * 0.46.
         */
        fun onCursorMoved(imgPath: String, rate: Float)
    }

    /**
     * Cursor drags run under TOUCH_MODE_COVER and presses on the tiles run under
     * TOUCH_MODE_CURSOR, as onTouchEvent assigns them.
     */
    companion object {

        //游标模式
        const val TOUCH_MODE_COVER = 0x01

        //滑动封面模式
        const val TOUCH_MODE_CURSOR = 0x02

    }


    /**
     * 记录按下时的X坐标
     */
    private var downX = 0F

    /**
     * 记录上一次滑动的X坐标
     */
    private var moveX = 0F

    /**
     *移动位置更新下标,防止重复回调
     */
    private var mCurrProgress = 0

    /**
     * 判断是否拖动cursor游标
     */
    private var isMoveCursor = false

    /**
     * 图片的总宽度
     */
    private var mBitmapTotalWidth: Int = 0

    /**
     * 实时回调更新封面图
     */
    var listener: OnCoverChangeListener? = null

    /**
     * 记录按下时间点
     */
    private var mDownTime = -1L

    /**
     * 本View的所有Bitmap
     */
    private var mBitmaps = mutableListOf<Bitmap>()

    /**
     * 画笔，从而画出所有图片
     */
    private val mPaint = Paint()

    /**
     * wrap_content时使用的宽高
     */
    private var mWidth = mBitmaps.sumOf { it.width }
    private val mHeight = SizeUtils.dp2px(50F)

    /***
     * 封面游标
     */
    private val mCursorRectF = RectF()

    /**
     *所有Bitmap的绘制区域
     */
    private val mBitmapRectF = mutableListOf<RectF>()

    /**
     *触摸区域 = 游标区域左右各扩展60
     */
    private val mTouchRectF = RectF()

    /**
     * 记录游标滑动则返回相应封面图
     */
    private var mImagePath = mutableListOf<String>()

    /**
     * 当前触摸模式
     */
    private var mCurrentTouchMode: Int = TOUCH_MODE_COVER


    init {

        //设置画笔
        mPaint.apply {
            isAntiAlias = true
            // This one paint draws both the tiles and the rounded cursor.
            color = Color.parseColor("#FFFFFF")
        }
    }


    /**
     * 扩张游标：限制出现的条件就是按下的检测点
     */
    private fun expandCursorRect() {
        // The hit area copies the cursor rect, so it keeps the cursor's height and only widens. A
        // 12 px cursor at x=2 gives a hit area from -58 to 74.
        mTouchRectF.set(mCursorRectF)
        mTouchRectF.apply {
            left -= 60
            right += 60
        }
    }


    /**
     * 获取图片总宽度
     */
    fun getBitmapWidth(): Int {
        // Sums the tile rects rather than the bitmaps, truncating each width to Int. The result is
        // the denominator of the rate passed to the listener.
        var bitmapWidth = 0
        mBitmapRectF.forEach { bitmapWidth += it.width().toInt(); }
        return bitmapWidth
    }

    override fun onDraw(canvas: Canvas) {
        // Tile rects are matched to bitmaps by index, so both lists must be in step when drawing.
        mBitmaps.indices.forEach { index ->
            canvas.drawBitmap(mBitmaps[index], null, mBitmapRectF[index], mPaint)
        }

        //画游标
        canvas.drawRoundRect(mCursorRectF, 5F, 5F, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)


        var realWidth: Int
        var realHeight: Int

        // 获取宽-测量规格的模式和大小
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)

        // 获取高-测量规格的模式和大小
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        // 当布局参数设置为wrap_content时，设置默认值
        realWidth = widthSpecSize
        realHeight = heightSpecSize
        // Only AT_MOST (wrap_content) falls back to the defaults, while EXACTLY and UNSPECIFIED
        // keep the spec size. With five 100 px tiles and a wrap_content width, the view asks for
        // 500 px.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            realWidth = mWidth
            realHeight = mHeight
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            realWidth = mWidth
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            realHeight = mHeight
        }

        // 储存测量宽高
        setMeasuredDimension(realWidth, realHeight)
    }

    /**
     * 初始化
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        /**
         * 初始化游标
         */
        mCursorRectF.let {
            // The bitmap count is used as a pixel offset for the start position. Five bitmaps put
            // the cursor at x=2 with a 12 px width, spanning the full view height.
            it.left = (mBitmaps.size / 2).toFloat()
            it.right = it.left + 12
            it.top = 0F
            it.bottom = height.toFloat()
        }

        /**
         * 初始化所有bitmap大小
         */
        // The tiles are laid out anew on each call, one rect per bitmap.
        mBitmapRectF.clear()
        mBitmaps.forEachIndexed { index, _ ->
            mBitmapRectF.add(
                RectF().apply {
                    // Each tile starts at its index times its own width, so tiles meet edge to
                    // edge when all bitmaps share one width. Tiles are inset 8 px at the top and
                    // bottom.
                    left = (index * mBitmaps[index].width).toFloat()
                    top = 8F
                    right =
                        (index * mBitmaps[index].width).toFloat() + mBitmaps[index].width.toFloat()
                    bottom = height - 8F
                }
            )
        }
        /**
         * 初始化图片总宽度
         */
        mBitmapTotalWidth = mBitmaps.sumOf { it.width }

        /**
         * 扩张游标触摸区域
         */
        expandCursorRect()

    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Until covers are loaded there is no tile to choose and no cursor range.
        if (mBitmaps.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down time and position are kept so ACTION_UP can tell a tap from a drag.
                mDownTime = System.currentTimeMillis()
                downX = event.x
                moveX = event.x
                /**
                 * 通过触摸区域判定是否点击游标
                 */
                isMoveCursor = mTouchRectF.contains(downX, event.y)
                // A press within 60 px either side of the cursor wins over a press on a tile, even
                // where the two overlap.
                if (isMoveCursor) {
                    mCurrentTouchMode = TOUCH_MODE_COVER
                    return true
                }
                /**
                 * 是否点击过bitmap
                 */
                //判断是否点击过
                val currentTouch = mBitmapRectF.any { it.contains(downX, event.y) }
                if (currentTouch) {
                    mCurrentTouchMode = TOUCH_MODE_CURSOR
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {

                /**
                 * 计算滑动位移量
                 */
                val moveDistance = event.x - moveX

                /**
                 *  滑动游标模式：判断move事件产生的位移量是否满足移动像素，避免频繁刷新
                 */
                if (mCurrentTouchMode == TOUCH_MODE_COVER && abs(moveDistance) >= 5) {
                    // Moves under 5 px skip this branch and do not advance moveX, so small steps
                    // add up until they reach the threshold.
                    Logger.d("游标模式---")
                    mCursorRectF.left = mCursorRectF.left + moveDistance
                    mCursorRectF.right = mCursorRectF.right + moveDistance

                    /**
                     * 还原推动范围区域
                     */
                    if (mCursorRectF.left <= mBitmapRectF[0].left) {
                        // Keeps the cursor between the first tile's left edge and the last tile's
                        // right edge, with an 8 px width while pinned.
                        mCursorRectF.left = mBitmapRectF[0].left
                        mCursorRectF.right = mCursorRectF.left + 8
                    }
                    if (mCursorRectF.right >= mBitmapRectF[mBitmapRectF.size - 1].right) {
                        mCursorRectF.right = mBitmapRectF[mBitmapRectF.size - 1].right
                        mCursorRectF.left = mCursorRectF.right - 8
                    }

                    /**
                     * 计算当前选中的封面下标(注意会有越界的情况)
                     */
                    val currentCoverIndex =
                        ceil(((mCursorRectF.left + (mCursorRectF.width() / 2)).toDouble() / (mBitmapTotalWidth / mBitmaps.size).toDouble())).toInt()
                    // With five tiles totalling 500 px, each tile is 100 px wide (integer
                    // division). A 12 px cursor at left 230 has its centre at 236, so 2.36 rounds
                    // up to 3 and mImagePath[2] is sent.
                    Logger.d("选中：第 $currentCoverIndex 张图片")

                    //避免没有发生变化，频繁回调问题
                    listener?.apply {
                        // mCurrProgress changes only while a listener is set, and the comparison
                        // suppresses repeat callbacks for the same tile.
                        if (mCurrProgress != currentCoverIndex) {
                            mCurrProgress = currentCoverIndex
                            onCursorMoved(
                                mImagePath[currentCoverIndex - 1],
                                (mCursorRectF.left / getBitmapWidth())
                            )
                        }

                    }
                    // moveX advances only after a real move, so the next step is measured from
                    // here.
                    moveX = event.x

                    invalidate()
                    // Returning here consumes the drag event, so super.onTouchEvent is not
                    // reached.
                    return true
                }

                /**
                 * 未拖动指针且点击封面区域，显示整段封面则显示滑动方式
                 */
                if (mCurrentTouchMode == TOUCH_MODE_CURSOR && abs(moveDistance) >= 5) {
                    if (getBitmapWidth() > ScreenUtils.getScreenWidth()) {
                        Logger.d("滑动封面模式,TODO，还未实现")
                    }
                }
                // Every move not taken by a cursor drag ends up here and is then handed to
                // super.onTouchEvent.
                Logger.d("常规模式")
            }

            MotionEvent.ACTION_UP -> {
                /**
                 * 判断单击事件：视为不同区域的Bitmap
                 */
                val actionUpRegionMove = abs(abs(event.x) - abs(downX))

                /**
                 * 点击事件
                 */
                if (System.currentTimeMillis() - mDownTime <= 100 && actionUpRegionMove < 50) {

                    //纠正的逻辑，先把游标宽度，中心移动到点击的位置
                    val width = mCursorRectF.width()
                    // A tap counts when the finger was down for at most 100 ms and moved less than
                    // 50 px. The cursor keeps its width and is centred on the tap.
                    mCursorRectF.apply {
                        left = event.x - width / 2
                        right = event.x + width / 2

                        //还原推动范围区域
                        if (left <= 0f) {
                            // The cursor is clamped to the tiles, which run from 0 to their
                            // total width. With a 12 px cursor, a tap at x=3 gives left -3, so
                            // the cursor is set to 0..12.
                            left = 0f
                            right = 0f + width
                        }
                        if (right >= mBitmapTotalWidth) {
                            right = mBitmapTotalWidth.toFloat()
                            left = right - width
                        }
                    }

                    //计算当前选中的封面下标(注意会有越界的情况)
                    val currentCoverIndex = (mCursorRectF.left + (mCursorRectF.width() / 2))
                        .toDouble()
                        .let { result -> result / (mBitmapTotalWidth / mBitmaps.size) }
                        .toDouble()
                        .let { result -> ceil(result) }.toInt()

                    //避免没有发生变化，频繁回调问题调用
                    listener?.apply {
                        // Uses the same index rule and duplicate check as the drag path, based on
                        // the cursor's new centre.
                        if (mCurrProgress != currentCoverIndex) {
                            mCurrProgress = currentCoverIndex
                            onCursorMoved(
                                mImagePath[currentCoverIndex - 1],
                                (mCursorRectF.left / getBitmapWidth())
                            )
                        }
                    }
                }
                //扩张游标区域：方便下次ACTION_DOWN检测
                expandCursorRect()
                // The redraw follows the move of the hit area to the cursor's final position.
                // During a drag, the hit area stays where the gesture began.
                postInvalidate()
            }

        }
        // ACTION_UP and moves that did not drag the cursor reach this line.
        return super.onTouchEvent(event)
    }

    /**
     * 异步初始化图片
     */
    fun setImagePath(allCoverPath: MutableList<String>) {
        // Bitmaps are decoded in a coroutine launched in GlobalScope, so this call returns before
        // they are loaded.
        GlobalScope.launch(Dispatchers.IO) {
            val decoded = allCoverPath.map {
                // Each path is decoded with a 35×40 dp size limit.
                ImageUtils.getBitmap(it, SizeUtils.dp2px(35f), SizeUtils.dp2px(40f))
            }
            // A path whose image fails to decode is dropped together with its bitmap, so the kept
            // paths match the bitmaps by index.
            val imagePaths = allCoverPath.filterIndexed { index, _ -> decoded[index] != null }.toMutableList()
            var bitmaps = decoded.filterNotNull().toMutableList()
            //强制自定【封面区域】:从而让操作场景【一致】
            if (bitmaps.isNotEmpty() && (bitmaps[0].width < SizeUtils.dp2px(35f) || bitmaps[0].height < SizeUtils.dp2px(40f))) {
                // Only the first bitmap is checked. When it is smaller than 35×40 dp in either
                // dimension, every bitmap goes through ImageUtils.scale with that same target.
                bitmaps = bitmaps.map {
                    ImageUtils.scale(it, SizeUtils.dp2px(35f), SizeUtils.dp2px(40f))
                }.toMutableList()
            }
            // The fields onDraw and onTouchEvent read, layout and drawing belong to the main thread.
            post {
                /**
                 * 记录ImagePath
                 */
                mBitmaps = bitmaps
                mImagePath = imagePaths
                /**
                 * 重新计算宽度
                 */
                mWidth = mBitmaps.sumOf {
                    // onMeasure uses this new sum for a wrap_content width, which is why requestLayout
                    // follows.
                    it.width
                }
                // The tiles and cursor are laid out for the new bitmaps even when the view's size
                // stays the same.
                onSizeChanged(width, height, width, height)
                //重新调用测量方法，否则宽度没变化！
                requestLayout()
                //调用重新绘制方法
                invalidate()
            }

        }
    }

}
