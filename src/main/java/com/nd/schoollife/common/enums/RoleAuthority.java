/*
 * Answers permission questions from numeric role values. Each nested enum maps role names to ints
 * through val() and offers static checks that compare a role passed in by the caller against those
 * ints. The reply and comment delete checks first grant by authorship of the reply, comment or
 * post, then fall back to the caller's role in the scope, which is tested against CommunityRole
 * numbers. Callers must pass val() numbers, since for CommunityRole these differ from the
 * ordinals.
 */
package com.nd.schoollife.common.enums;

public class RoleAuthority {
	
	public static enum SquareRole{
		INSTANCE;
		
		private SquareRole(){}
		
		/**
		 * Only the admin value 2 passes; the community creator (1) does not count as a manager
		 * here.
		 */
		public static boolean isCommunityManager(int roleValue){
			return (CommunityRole.ADMIN.val() == roleValue);
		}
	}
	
	public static enum ReplyRole{
		INSTANCE;

		private ReplyRole(){}

        /**
         * Checks in this order: author of the reply, author of the comment, author of the post,
         * then the scope role. A scope creator (1) may delete, and so may an admin (2), unless the
         * reply was written by forumCreateorId. Example: loginId 5 as admin with replyCreatorId 9
         * and forumCreateorId 9 gives false; every other role gives false.
         */
        public static boolean isDeleteReplyEnable(long replyCreatorId, long commentCreatorId, long postCreatorId,
                                                  long loginId, int scopeType, int scopeRole, long forumCreateorId) {
			boolean isEnable = replyCreatorId == loginId;
            if (!isEnable){
                isEnable = commentCreatorId == loginId;
            }
			if (!isEnable){
				isEnable = postCreatorId == loginId;
			}
			if (!isEnable){
                if (scopeRole == CommunityRole.CREATOR.val()){
					isEnable = true;
                } else if (scopeRole == CommunityRole.ADMIN.val()){
                    if (replyCreatorId == forumCreateorId){
						isEnable = false;
                    } else {
						isEnable = true;
                    }
				}
			}
			return isEnable;
		}
	}
	
	public static enum CommentRole{
        NORMAL(0),
        CREATOR(1);

        private int role;

		private CommentRole(int role) {
			this.role = role;
		}
		
		public int val() {
			return role;
		}
		
		public static boolean isCommentCreator(long userId){
			return true;
		}
		
		public static boolean isDeleteCommentEnableInTeam(long userId){
			return true;
		}
		
		public static boolean isDeleteCommentEnableInCommuntiy(long userId){
			return true;
		}

        public static boolean isDeleteCommentEnableInPostDetail(long commentCreatorId, long postCreatorId, long loginId,
                                                                int scopeType, int scopeRole, long forumCreateorId) {

            // Works like the reply check without the reply step: comment author first, then post
            // author, then scope role.
            boolean isEnable = commentCreatorId == loginId;
            if (!isEnable){
                isEnable = postCreatorId == loginId;
			}
			if (!isEnable){
                // CREATOR resolves here to CommentRole.CREATOR, whose value 1 equals
                // CommunityRole.CREATOR, so a scope creator passes.
                if (scopeRole == CREATOR.val()){
					isEnable = true;
                } else if (scopeRole == CommunityRole.ADMIN.val()){
                    // An admin may not delete a comment written by the forum creator; for example,
                    // forumCreateorId 4 with commentCreatorId 4 gives false.
                    if (forumCreateorId == commentCreatorId){
						isEnable = false;
                    } else {
						isEnable = true;
                    }
				}
			}

			return isEnable;
		}
	}
	
	public static enum PostRole{
        NORMAL(0),
        CREATOR(1);

        private int role;

        private PostRole(int role) {
            this.role = role;
        }

        public int val() {
            return role;
        }

		public static boolean isPostCreator(long userId){
			return true;
		}
		
		/**
		 * The team creator (3) or an admin (2) may delete; a follower (1) or a non-follower (0)
		 * may not.
		 */
		public static boolean isDeletePostEnableInTeam(int roleValue){
			boolean isEnable = false;
            if (TeamRole.CREATOR.val() == roleValue) {
				isEnable=true;
            }else if(TeamRole.ADMIN.val() == roleValue){
				isEnable=true;
			}
			return isEnable;
		}
		
		/**
		 * The community creator (1) or an admin (2) may delete; MENBER (3) and NOTAPPROVAL (4) may
		 * not.
		 */
		public static boolean isDeletePostEnableInCommuntiy(int roleValue){
			boolean isEnable = false;
            if (CommunityRole.CREATOR.val() == roleValue) {
				isEnable=true;
            }else if(CommunityRole.ADMIN.val() == roleValue){
				isEnable=true;
			}
			return isEnable;
		}

        /**
         * roleValue is a PostRole value, so 1 marks the post's author; failing that, scopeRole
         * must be the CommunityRole creator (1) or admin (2).
         */
        public static boolean isDeletePostEnableInPostDetail(int roleValue, int scopeType, int scopeRole) {

			boolean isEnable = false;
			if (CREATOR.val() == roleValue){
				isEnable = true;
            } else if(scopeRole == CommunityRole.CREATOR.val()){
				isEnable = true;
            } else if(scopeRole == CommunityRole.ADMIN.val()){
				isEnable = true;
			}
			return isEnable;
		}
	}
	
	/**
	 * 组织角色
	 *
	 */
	public static enum TeamRole{
        NOTFOCUS(0),
        FOCUS(1),
        ADMIN(2),
        CREATOR(3);


		private int role;

        private TeamRole(int role) {
            this.role = role;
        }


        public int val() {
            return role;
        }
		
		public static boolean isViewTeamInfoEnable(int roleValue){
			return true;
		}
		
		public static boolean isCreateTeamEnable(int roleValue){
			return true;
		}
		
		/**
		 * Only the creator (3) and an admin (2) may change team info.
		 */
		public static boolean isAlterTeamInfoEnable(int roleValue){
			boolean isEnable = false;
            if(CREATOR.val() == roleValue){
				isEnable = true;
            } else if (ADMIN.val() == roleValue){
				isEnable = true;
			}
			return isEnable;
		}
		
		/**
		 * Every defined role except NOTFOCUS (0) counts as following; values outside 0 to 3 give
		 * false.
		 */
		public static boolean isFocusTeam(int roleValue){
			boolean isEnable = false;
            if (FOCUS.val() == roleValue) {
				isEnable = true;
			}else if(CREATOR.val() == roleValue){
				isEnable = true;
            } else if (ADMIN.val() == roleValue){
				isEnable = true;
			}
			return isEnable;
		}
		
		/**
		 * Only admins get the tag; the creator (3) returns false.
		 */
		public static boolean isShowTeamManagerTag(int roleValue){
			boolean isEnable = false;
            if (ADMIN.val() == roleValue) {
				isEnable = true;
			}
			return isEnable;
		}
	}
	
	/**
	 * 社群角色
	 *
	 */
	public static enum CommunityRole {
        /**
         * Declaration order differs from the numbers: CREATOR has ordinal 3 but val() 1, so roles
         * must be compared by val(), not by ordinal() or compareTo.
         */
        NOTMEMBER(0),
        MENBER(3),//普通成员
        NOTAPPROVAL(4),
        CREATOR(1),//圈主
        ADMIN(2);//管理员


		private int role;

        private CommunityRole(int role) {
            this.role = role;
        }


        public int val() {
            return role;
        }
		
		public static boolean isViewCommunityInfoEnable(int roleValue){
			return true;
		}
		
		public static boolean isCreateCommunityEnable(int roleValue){
			return true;
		}
		
		public static boolean isAlterCommunityInfoEnable(int roleValue){
			boolean isEnable = false;
			// 1 is CREATOR's value, so only the creator may change community info.
			if(1 == roleValue){
				isEnable = true;
			}
			return isEnable;
		}

		public static boolean isDismissCommunityEnable(int roleValue){
			boolean isEnable = false;
            if(CREATOR.val() == roleValue){
				isEnable = true;
			}
			return isEnable;
		}
		
		/**
		 * MENBER (3), CREATOR (1) and ADMIN (2) count as joined; NOTAPPROVAL (4) and NOTMEMBER (0)
		 * do not.
		 */
		public static boolean isJoinCommunity(int roleValue){
			boolean isEnable = false;
            if (MENBER.val() == roleValue) {
				isEnable = true;
			}else if(CREATOR.val() == roleValue){
				isEnable = true;
            } else if (ADMIN.val() == roleValue){
				isEnable = true;
			}
			return isEnable;
		}
		
		/**
		 * Only ADMIN (2) passes; the creator (1) gets no manager tag.
		 */
		public static boolean isShowCommunityManagerTag(int roleValue){
			boolean isEnable = false;
			if(ADMIN.val() == roleValue){
				isEnable = true;
			}
			return isEnable;
		}
	}
}
