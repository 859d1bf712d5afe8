package com.alrerex.giftwishes.ui.main.profile

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.utils.extensions.createImageFile
import com.alrerex.giftwishes.utils.extensions.openInformationDialog
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Camera and storage answers of RxPermissions.requestEach: once both are granted the camera opens
 * (only once), writing into a new file whose Uri the fragment keeps in outputFileUri.
 */
class CameraPermissionConsumer(
        private val fragment: ProfileFragment,
        private val grantedPermCount: Ref.IntRef,
        private val isPhotoOK: Ref.BooleanRef
) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            grantedPermCount.element++
            if (grantedPermCount.element == 2 && !isPhotoOK.element) {
                isPhotoOK.element = true
                val context = fragment.activityContext
                fragment.outputFileUri = Uri.fromFile(createImageFile(context))
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.outputFileUri)
                fragment.startActivityForResult(intent, CAMERA_REQUEST)
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            openInformationDialog(fragment.activityContext,
                    fragment.getString(R.string.permission_camera_write_external_storage_confirm), false)
        }
    }

    companion object {
        /** ProfileFragment's CAMERA_REQUEST. */
        const val CAMERA_REQUEST = 666
    }
}
