/*
 * A drawer menu that slides in from the end edge: it holds an AppMenuLayout inside a DrawerLayout
 * inflated from R.layout.app_sliding_menu and passes the title, button text and data source
 * through to it. The view stays GONE until open() makes it visible and then opens the drawer 20 ms
 * later. When the drawer finishes closing, the listener hides the view again. Close and button
 * taps start closing the drawer and then reach the caller's delegate.
 */
package com.eldarel.ui.appmenu

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.eldarel.ir.R

open class AppSlidingMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var menuLayout: AppMenuLayout

    /**
     * This has no backing field: reads and writes go straight to menuLayout, which initView sets
     * during construction.
     */
    var menuTitle: String?
        get() = menuLayout.menuTitle
        set(value) {
            menuLayout.menuTitle = value
        }
    var buttonText: String?
        get() = menuLayout.buttonText
        set(value) {
            menuLayout.buttonText = value
        }
    var dataSource: AppMenuDataSource?
        get() = menuLayout.dataSource
        set(value) {
            menuLayout.dataSource = value
        }
    var delegate: AppMenuDelegate? = null

    init {
        initView()
    }

    /**
     * 界面初始化
     *
     * 默认为隐藏状态，当调用 open() 方法时显示
     */
    private fun initView() {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.app_sliding_menu, this, true)
        drawerLayout = findViewById(R.id.drawerLayout)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                // close() never changes visibility itself; the view is hidden only here, once the
                // drawer has fully closed.
                visibility = GONE
            }

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerStateChanged(newState: Int) {}
        })
        menuLayout = findViewById(R.id.menuLayout)
        menuLayout.delegate = object : AppMenuDelegate {
            override fun onClose() {
                // close() only starts the drawer animation, so the delegate runs while the menu is
                // still sliding shut.
                close()
                delegate?.onClose()
            }

            override fun onButtonClick() {
                close()
                delegate?.onButtonClick()
            }
        }
    }

    /**
     * 打开滑动菜单
     *
     * 先显示视图，延迟 20ms 后再打开抽屉
     */
    fun open() {
        visibility = VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            drawerLayout.openDrawer(GravityCompat.END)
        }, 20)
    }

    /**
     * 关闭滑动菜单
     */
    fun close() {
        drawerLayout.closeDrawer(GravityCompat.END)
    }

    /**
     * 检测侧滑菜单是否已打开
     */
    fun isOpen() = drawerLayout.isDrawerOpen(GravityCompat.END)
}
