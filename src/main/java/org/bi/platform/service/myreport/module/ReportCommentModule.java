/*
 * Records, edits, deletes and lists user comments and star scores on reports, along with likes and
 * append replies, and keeps each report's comment counter in step. Each public method reads or
 * writes through mapper statements reached by getDAO(). Fetched lists then pass through
 * changeCommentTime and getAppendList, and queryStarCount adds the score summary; the result goes
 * back as a JSONObject whose resFlag tells the caller the outcome. Timestamps are stored as
 * "yyyy-MM-dd HH:mm:ss" and are only reformatted for display after writes are done. All display
 * formatting goes through one shared formatter guarded by a lock, and most failures are caught and
 * turned into "fail" or false rather than thrown.
 */
package org.bi.platform.service.myreport.module;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.myreport.bean.ReportCommAppendBean;
import org.bi.platform.service.myreport.bean.ReportCommLikeBean;
import org.bi.platform.service.myreport.bean.ReportCommentBean;
import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;

/**
 * 微ppt评论module
 */
@Service
public class ReportCommentModule extends BaseModule {
	
	SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	/**
	 * Every display conversion in this class funnels here; locking on the formatter itself keeps
	 * concurrent format calls from corrupting each other's output.
	 */
	private String formatTime(Date date) {
		synchronized (TIME_FORMAT) {
			return TIME_FORMAT.format(date);
		}
	}

	/**
	 * 保存微ppt评价和评分
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param userId：用户ID
	 * @param userName：用户名
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：保存结果成功或者失败
	 */
	public JSONObject saveReportComment(ReportCommentBean reportCommentBean,
			String userId, String userName, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// 生成保存微ppt模板评论ID
			String commentId = UniqueCodeUtil.getCommentId();
			// The same string is written to the database and later re-parsed, so it must keep the
			// exact "yyyy-MM-dd HH:mm:ss" layout that the parsing code below expects.
			String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
			reportCommentBean.setCommentId(commentId);
			reportCommentBean.setCommentUser(userId);
			reportCommentBean.setCommentTime(dateTime);
			// The comment row and the score row are both inserted from the same bean, so the ID,
			// user and time set just above are shared by both.
			getDAO().insert("ReportCommentMapper.insertReportComment", reportCommentBean);
			getDAO().insert("ReportCommentMapper.insertReportScore", reportCommentBean);
			
			// 更新模板对应的评论数
			updateCommentNum(reportCommentBean.getReportId(), "A");
			
			// Success is flagged before the response is built; if anything after this throws, the
			// catch replaces it with "fail" even though the rows and the counter update are
			// already written.
			json.put("resFlag", "success");
			// 保存评论成功，则返回评论记录
			Date dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
			// The bean's time is switched to display form only after the inserts, so the database
			// keeps the sortable format.
			reportCommentBean.setCommentTime(formatTime(dateFormat));
			reportCommentBean.setCommentUserName(userName);
			json.put("reportCommentBean", reportCommentBean);
			
			// 刷新评论列表
			json = refreshCommentList(json, reportCommentBean, pageNum, pageSize);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 刷新微ppt评论列表
	 * 
	 * @param json：json对象
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：包含评论列表和星级统计的json对象
	 */
	private JSONObject refreshCommentList(JSONObject json, ReportCommentBean reportCommentBean, int pageNum,
			int pageSize) throws Exception {
		// The bean itself is the query parameter object, and PageBounds limits the rows to the
		// requested page. The steps then run in a fixed order: times are formatted, append replies
		// are attached, and the star summary is added. The same json that came in is filled and
		// returned.
		List<ReportCommentBean> commentList = getDAO().selectList(
				"ReportCommentMapper.refreshReportCommentList", reportCommentBean, new PageBounds(pageNum, pageSize));
		// 将评论列表里的时间格式化
		commentList = changeCommentTime(commentList);
		// 获取评论列表里的追加评论
		commentList = getAppendList(commentList);
		// 查询评价星级总数和总人数
		json = queryStarCount(json, reportCommentBean);
		// 取得所有微ppt模板的评论列表，同时获取该微ppt模板的星级用户评论
		json.put("commentList", commentList);
		return json;
	}
	
	/**
	 * 保存微ppt模板的评论点赞功能
	 * 
	 * @param commentId：评论id
	 * @param userId：用户id
	 * @return：保存结果成功或者失败
	 */
	public JSONObject saveReportCommentLike(String commentId, String userId) {
		JSONObject json = new JSONObject();
		try {
			ReportCommLikeBean reportCommLikeBean = new ReportCommLikeBean();
			reportCommLikeBean.setCommentId(commentId);
			reportCommLikeBean.setLikeUser(userId);
			// 判断是否点赞，如果没有点赞，则正常保存，如果点赞，则不能保存
			List<ReportCommLikeBean> commLikeList = getDAO().selectList("ReportCommentMapper.queryReportCommentLikeByUser",
					reportCommLikeBean);
			// A like by this user already exists for this comment, so nothing is inserted and the
			// caller gets "hasLike" instead of a count.
			if ((commLikeList != null) && (commLikeList.size() > 0)) {
				json.put("resFlag", "hasLike");
			} else {
				// 保存评论的点赞功能
				String likeId = UniqueCodeUtil.getLikeId();
				String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
				reportCommLikeBean.setLikeId(likeId);
				reportCommLikeBean.setLikeTime(dateTime);
				getDAO().insert("ReportCommentMapper.insertReportCommentLike", reportCommLikeBean);

				List<ReportCommLikeBean> likeList = getDAO().selectList("ReportCommentMapper.queryReportCommentLike",
						reportCommLikeBean);
				// The count is the size of the list read back after the insert, so it already
				// includes the like just saved.
				int likeCount = likeList.size();
				json.put("resFlag", "success");
				json.put("likeCount", likeCount);
			}
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 删除评论
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：保存结果成功或者失败
	 */
	public JSONObject delReportComment(ReportCommentBean reportCommentBean, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// 将评论更新为已删除
			getDAO().update("ReportCommentMapper.delReportComment", reportCommentBean.getCommentId());
			// 删除评论评分记录
			getDAO().delete("ReportCommentMapper.delReportCommentScore", reportCommentBean.getCommentId());
			// 删除评论点赞记录
			getDAO().delete("ReportCommentMapper.delReportCommentLike", reportCommentBean.getCommentId());
			// 删除追加评论
			getDAO().delete("ReportCommentMapper.delReportCommentAppend", reportCommentBean.getCommentId());
			
			// 更新模板对应的评论数
			updateCommentNum(reportCommentBean.getReportId(), "D");
			json.put("resFlag", "success");
			
			// 刷新评论列表
			json = refreshCommentList(json, reportCommentBean, pageNum, pageSize);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 保存编辑后的微ppt模板评论
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @return：保存结果成功或者失败
	 */
	public boolean saveEditReportComment(ReportCommentBean reportCommentBean) {
		try {
			// 更新评论
			getDAO().insert("ReportCommentMapper.updateReportComment", reportCommentBean);
			getDAO().insert("ReportCommentMapper.updateReportScore", reportCommentBean);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 根据微ppt模板ID，以及评级评论列表，星级点击查询，联动评论列表
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：JSON对象，包含该评分下的评论列表以及状态
	 */
	public JSONObject queryCommentListByScore(ReportCommentBean reportCommentBean, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// 查询微ppt模板的评论列表对应选中星级的所有评论
			List<ReportCommentBean> commentList = getDAO().selectList(
					"ReportCommentMapper.queryReportCommentByScore", reportCommentBean, new PageBounds(pageNum, pageSize));
			// 将评论列表里的时间格式化
			commentList = changeCommentTime(commentList);
			// 获取评论列表里的追加评论
			commentList = getAppendList(commentList);
			
			// 查询评价星级总数和总人数
			json = queryStarCount(json, reportCommentBean);
			json.put("resFlag", "success");
			json.put("commentList", commentList);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 根据微ppt模板ID，以及评论列表排序，星级点击查询，联动评论列表
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：json对象，包含评论列表以及状态
	 */
	public JSONObject queryCommentListByOrder(ReportCommentBean reportCommentBean, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// When orderVal is null or empty, no list query runs and commentList is returned as
			// null, while the star summary is still loaded.
			List<ReportCommentBean> commentList = null;
			String orderValue = reportCommentBean.getOrderVal();
			if (StringTools.isNotEmpty(orderValue)) {
				// "0" selects ordering by time; any other non-empty value selects ordering by
				// likes.
				if("0".equals(orderValue)){
					// 查询微ppt模板的评论列表
					commentList = getDAO().selectList("ReportCommentMapper.queryReportCommentByTime", reportCommentBean,
							new PageBounds(pageNum, pageSize));
				} else {
					// 查询微ppt模板的评论列表
					commentList = getDAO().selectList("ReportCommentMapper.queryReportCommentByLike", reportCommentBean,
							new PageBounds(pageNum, pageSize));
				}
				// 将评论列表里的时间格式化
				commentList = changeCommentTime(commentList);
				// 获取评论列表里的追加评论
				commentList = getAppendList(commentList);
			}
			// 查询评价星级总数和总人数
			json = queryStarCount(json, reportCommentBean);
			json.put("resFlag", "success");
			json.put("commentList", commentList);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 查询微ppt模板的评论列表，包含当前用户对该模板的评论
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：JSON对象
	 */
	public JSONObject queryCommentList(ReportCommentBean reportCommentBean, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// 查询当前用户对微ppt的评论
			ReportCommentBean curUserComment = (ReportCommentBean) getDAO().selectOne(
					"ReportCommentMapper.queryReportComment", reportCommentBean);
			// A user who has not commented on this report gets a null curUserComment, which is
			// still put into the response.
			if (curUserComment != null) {
				String commnetTime = curUserComment.getCommentTime();
				Date dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commnetTime);
				curUserComment.setCommentTime(formatTime(dateFormat));

				// 查询微ppt模板用户自己的追加评论
				List<ReportCommAppendBean> appendList = getDAO().selectList("ReportCommentMapper.queryAppendList",
						curUserComment.getCommentId());
				appendList = changeAppendTime(appendList);
				curUserComment.setAppendList(appendList);
			}
			// 查询微ppt模板的评论列表
			List<ReportCommentBean> commentList = getDAO().selectList("ReportCommentMapper.queryReportCommentList",
					reportCommentBean, new PageBounds(pageNum, pageSize));
			// 将评论列表里的时间格式化
			commentList = changeCommentTime(commentList);
			// 获取评论列表里的追加评论
			commentList = getAppendList(commentList);
			// 查询评价星级总数和总人数
			json = queryStarCount(json, reportCommentBean);
			json.put("resFlag", "success");
			// 当前用户的评论
			json.put("curUserComment", curUserComment);
			// 该微ppt模板的其他评论
			json.put("commentList", commentList);
			// The user ID is echoed back from the request bean's commentUser, not from the fetched
			// comment.
			json.put("curUserId", reportCommentBean.getCommentUser());
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 将评论列表里的评论时间格式化
	 * 
	 * @param commentList：评论对象列表
	 * @return：评论列表
	 */
	private List<ReportCommentBean> changeCommentTime(List<ReportCommentBean> commentList) throws Exception {
		Date dateFormat = null;
		String commnetTime = null;
		ReportCommentBean comment = null;
		// Beans are changed in place, and the same list (possibly null or empty) is returned. A
		// stored time that is null or does not match the pattern makes parse throw, which ends in
		// the caller's catch as "fail".
		if ((commentList != null) && (commentList.size() > 0)) {
			// 遍历评论列表，格式化时间
			for (int i = 0; i < commentList.size(); i++) {
				comment = commentList.get(i);
				commnetTime = comment.getCommentTime();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commnetTime);
				comment.setCommentTime(formatTime(dateFormat));
			}
			return commentList;
		}
		return commentList;
	}

	/**
	 * 遍历评论列表，获取微ppt模板评论列表里的追加评论
	 * 
	 * @param commentList：评论对象列表
	 * @return：评论列表
	 */
	private List<ReportCommentBean> getAppendList(List<ReportCommentBean> commentList) throws Exception {
		ReportCommentBean comment = null;
		String commentId = null;
		// One append query runs per comment, so a page of 10 comments costs 10 extra queries. Each
		// comment gets its own list, possibly empty, with times already in display form.
		if ((commentList != null) && (commentList.size() > 0)) {
			// 遍历评论列表，获取每条评论的追加评论
			for (int i = 0; i < commentList.size(); i++) {
				comment = commentList.get(i);
				commentId = comment.getCommentId();
				// 查询追加评论
				List<ReportCommAppendBean> appendList = getDAO().selectList("ReportCommentMapper.queryAppendList",
						commentId);
				appendList = changeAppendTime(appendList);
				comment.setAppendList(appendList);
			}
			return commentList;
		}
		return commentList;
	}

	/**
	 * 获取用户指定的单个评论
	 * 
	 * @param reportCommentBean：微ppt评论和评分对象
	 * @param pageNum：接收分页，页数
	 * @param pageSize：接收分页，显示多少条数据
	 * @return：包含评论的json对象
	 */
	public JSONObject getSingleComment(ReportCommentBean reportCommentBean, int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// A missing comment still yields "success" with a null comment, and the list refresh
			// still runs.
			ReportCommentBean comment = (ReportCommentBean) getDAO().selectOne(
					"ReportCommentMapper.getSingleComment", reportCommentBean);
			if (comment != null) {
				String commnetTime = comment.getCommentTime();
				Date dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commnetTime);
				comment.setCommentTime(formatTime(dateFormat));
			}
			json.put("resFlag", "success");
			json.put("comment", comment);
			
			// 刷新评论列表
			json = refreshCommentList(json, reportCommentBean, pageNum, pageSize);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 保存追加评论信息
	 * 
	 * @param reportCommAppendBean：微ppt追加评论对象
	 * @param userId：用户ID
	 * @return：JSON对象
	 */
	public JSONObject saveReplyInfo(ReportCommAppendBean reportCommAppendBean, String userId) {
		JSONObject json = new JSONObject();
		try {
			// 生成追加ID
			String appendId = UniqueCodeUtil.getAppendId();
			String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
			reportCommAppendBean.setAppendId(appendId);
			reportCommAppendBean.setAppendUser(userId);
			reportCommAppendBean.setAppendTime(dateTime);
			// After the insert, the whole append list is read back using the same bean. This lets
			// the caller redraw every reply under the comment, not just the new one.
			getDAO().insert("ReportCommentMapper.insertReportCommAppend", reportCommAppendBean);
			List<ReportCommAppendBean> appendList = getDAO().selectList("ReportCommentMapper.queryReportCommAppendList",
					reportCommAppendBean);
			appendList = changeAppendTime(appendList);
			json.put("resFlag", "success");
			json.put("commentId", reportCommAppendBean.getCommentId());
			json.put("appendList", appendList);
		} catch (Exception e) {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 时间格式化
	 * 
	 * @param appendList：追加评论对象列表
	 * @return：追加评论列表
	 */
	private List<ReportCommAppendBean> changeAppendTime(List<ReportCommAppendBean> appendList) throws Exception {
		Date dateFormat = null;
		String appendtTime = null;
		ReportCommAppendBean append = null;
		if ((appendList != null) && (appendList.size() > 0)) {
			for (int i = 0; i < appendList.size(); i++) {
				append = appendList.get(i);
				appendtTime = append.getAppendTime();
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(appendtTime);
				append.setAppendTime(formatTime(dateFormat));
			}
			return appendList;
		}
		return appendList;
	}

	/**
	 * 删除追加评论信息
	 * 
	 * @param appendId：追加评论id
	 * @param userId：回复人
	 * @return：删除结果成功或者失败
	 */
	public boolean delAppend(String appendId, String userId) {
		try {
			// A null or empty appendId returns false without touching the database.
			if (!StringTools.isNotEmpty(appendId)) {
				return false;
			}
			// 只删除用户自己的回复
			Map<String, String> params = new HashMap<String, String>();
			params.put("appendId", appendId);
			params.put("userId", userId);
			getDAO().delete("ReportCommentMapper.delAppend", params);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 解析json对象，并查询评价星级总数和总人数
	 * 
	 * @param json：json对象
	 * @param reportComment：微ppt评论和评分对象
	 * @return：包含星级总数和总人数的json对象
	 */
	public JSONObject queryStarCount(JSONObject json, ReportCommentBean reportComment) {
		// The summary bean may be null when the query finds nothing, and it is stored as is under
		// "starCounts". Exceptions are not caught here but propagate to the calling method's
		// catch.
		ReportCommentBean reportCommentBean = (ReportCommentBean) getDAO().selectOne(
				"ReportCommentMapper.queryStarCount", reportComment);
		json.put("starCounts", reportCommentBean);
		return json;
	}
	
	/**
	 * 跟新评论数
	 * 
	 * @param reportId：微ppt模板ID
	 * @param type：类型，A:增加，D:减少
	 */
	private void updateCommentNum(String reportId, String type) {
		// The counter is read, adjusted in Java and written back. "A" adds one and any other type
		// subtracts one, floored at zero (a stored 0 with "D" gives -1, which is reset to 0). If
		// the report is not found, nothing is written.
		int commentCount = 0;
		ReportInfoBean reportInfoBean = (ReportInfoBean)getDAO().selectOne(
				"ReportCommentMapper.queryCommentNum", reportId);
		if(reportInfoBean != null){
			// 获取评论数
			commentCount = reportInfoBean.getCommentCount();
			if("A".equals(type)){
				commentCount ++;
			} else {
				commentCount --;
				if(commentCount < 0){
					commentCount = 0;
				}
			}
			ReportInfoBean outlinerInfo = new ReportInfoBean();
			outlinerInfo.setReportId(reportId);
			outlinerInfo.setCommentCount(commentCount);
			getDAO().update("ReportCommentMapper.updateCommentNum", outlinerInfo);
		}
	}
	
	/**
	 * 查询评论用户头像
	 *
	 * @param userId
	 * @return
	 */
	public byte[] queryUserImg(String userId) {
		UserBean userBean = (UserBean)getDAO().selectOne(
				"ReportCommentMapper.queryUserImg", userId);
		// Returns null when no user matches; otherwise it returns whatever image bytes the bean
		// holds, which may also be null.
		if(userBean == null){
			return null;
		}
		return userBean.getImageByte();
	}
	
	/**
	 * 读取图片的宽、高和格式
	 *
	 * @param obj
	 * @return
	 */
	public Map<String,String> getFormatName(Object obj){
		Map<String,String> map = new HashMap<String,String>();
		ImageInputStream iis = null;
		try {
			// The argument is handed to ImageIO, which returns null when it cannot wrap the object
			// in a stream. Passing that null to getImageReaders raises IllegalArgumentException,
			// which is logged, and an empty map is returned.
			iis = ImageIO.createImageInputStream(obj);
			Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);
			if (!iter.hasNext()) {
				logger.info("没有找到reader");
				return map;
			}
			ImageReader reader = iter.next();
			// The reader is bound to the stream in seek-forward-only mode, and only the first
			// image, index 0, is measured. Width and height are stored as decimal strings.
			reader.setInput(iis, true);
			map.put("WIDTH",reader.getWidth(0)+"");
			map.put("HEIGHT",reader.getHeight(0)+"");
			map.put("FORMAT",reader.getFormatName());
			reader.dispose();
		} catch (Exception e) {
			// A failure part-way can leave the map partly filled; for example, an error reading
			// the height leaves only WIDTH set.
			logger.error("error:",e);
		}finally {
			// The stream is closed in every path once created, including the early return when no
			// reader is found.
			try {
				if(iis != null){
					iis.close();
				}
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		return map;
	}
}
