/*
 * Declares a chained builder for image requests. Each setter returns the builder, and into or load
 * ends the chain, giving an ImageRequest that either draws into an ImageView or reports through a
 * RequestCallback, optionally with extra ImageOptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片请求构建接口
 */
public interface ImageRequestBuilder {
    // 基础参数设置
    ImageRequestBuilder setSource(ImageSource source);
    ImageRequestBuilder setUrl(String url);
    ImageRequestBuilder setDataType(ImageDataType dataType);
    
    // 缓存相关设置
    ImageRequestBuilder setUseCache(boolean useCache);
    /**
     * Takes two separate flags: whether the memory cache is skipped and whether the disk cache is
     * skipped.
     */
    ImageRequestBuilder setCacheFlags(boolean skipMemory, boolean skipDisk);
    
    // 占位符和错误处理
    ImageRequestBuilder setPlaceholderResId(int resId);
    ImageRequestBuilder setErrorResId(int resId);
    ImageRequestBuilder setErrorUrl(String errorUrl);
    
    // 显示相关设置
    ImageRequestBuilder setScaleType(ImageView.ScaleType scaleType);
    ImageRequestBuilder setBitmapConfig(Bitmap.Config config);
    ImageRequestBuilder setCenterCrop(boolean centerCrop);
    ImageRequestBuilder setCircle(boolean isCircle);
    
    // 构建和执行
    ImageRequest into(ImageView target);                              // 加载到目标视图
    ImageRequest load(RequestCallback callback);                     // 获取结果回调
    ImageRequest load(RequestCallback callback, ImageOptions options); // 带选项的加载
}
